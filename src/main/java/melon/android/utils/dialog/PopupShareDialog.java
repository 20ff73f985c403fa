/*
 * Shares a WeChat mini program to a chat. shareMiniProgram stores the text and path, shows a
 * loading dialog and starts loading the cover image with this object as the Picasso Target. When
 * the image arrives or fails to load, the loading dialog closes and the bottom share sheet built
 * in the constructor appears. Tapping its friend button builds a WXMediaMessage with a trimmed
 * title and description and a thumbnail, sends it through the app's WeChat API, then closes the
 * sheet and recycles the loaded bitmap.
 */
package melon.android.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import melon.android.R;
import melon.android.application.MelonApplication;
import melon.android.utils.BitmapUtil;

import utils.BitmapUtils;

public class PopupShareDialog implements Target {

    static final String STRING_SUFFIX = "";
    static final int SHARE_TITLE_MAX = 30;
    static final int SHARE_DESP_MAX = 45;

    // 缩略图大小
    public static final int THUMB_SIZE_W = 400;
    public static final int THUMB_SIZE_H = 400;

    private Activity mContext;
    private Dialog dialogWindow;

    private LoadingDialog loadingDialog;

    private Bitmap sharedBitmap;
    private String sharedTitle;
    private String sharedContent;
    private String webPageUrl;
    private ShareType sharedType;

    private String userName;
    private String path;

    /**
     * The context must be an Activity because it is cast without a check; the share sheet is built
     * once here and reused by every show().
     */
    public PopupShareDialog(Context mContext) {
        this.loadingDialog = new LoadingDialog(mContext);
        this.mContext = (Activity) mContext;
        dialogWindow = createDialogWindow();
    }

    public void shareMiniProgram(String sharedTitle, String sharedContent, String sharedImgUrl, String path) {
        this.sharedTitle = sharedTitle;
        this.sharedContent = sharedContent;
        this.sharedType = ShareType.WEIXIN_FRIEND;
        this.userName = "";
        this.path = path;
        loadingDialog.popupDialog(R.string.loading);
        // This object is the load target, so the onBitmap callbacks below decide whether the sheet
        // opens.
        ImageLoader.getInstance().loadImage(BitmapUtils.nonEmptyOrNull(sharedImgUrl), this);
    }

    private Dialog createDialogWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_layout, null);
        initView(contentView);

        dialogWindow = new Dialog(mContext, R.style.transparentFrameWindowStyle);

        dialogWindow.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogWindow.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        window.setGravity(Gravity.BOTTOM); // 设置对话框位置
        window.setAttributes(wlp);
        dialogWindow.onWindowAttributesChanged(wlp);
        dialogWindow.setCanceledOnTouchOutside(true);
        dialogWindow.setCancelable(true);
        return dialogWindow;
    }

    private void initView(View v) {
        v.findViewById(R.id.shareToWXFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerShareMiniProgram();
                hideDialog();
            }
        });
    }

    private void handlerShareMiniProgram() {
        // 初始化一个WXMiniProgramObject对象
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "";
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgram.userName = "";
        miniProgram.path = path;

        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        if (sharedTitle != null) {
            try {
                // Titles over 30 characters keep the first 30 plus STRING_SUFFIX, so a
                // 40-character title is cut to 30. The description below follows the same rule
                // with a limit of 45.
                msg.title = sharedTitle.length() > SHARE_TITLE_MAX ? sharedTitle.substring(0, SHARE_TITLE_MAX) + STRING_SUFFIX : sharedTitle;
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        if (sharedContent != null) {
            msg.description = sharedContent.length() > SHARE_DESP_MAX ? sharedContent.substring(0, SHARE_DESP_MAX)
                    + STRING_SUFFIX : sharedContent;
        }

        if (sharedBitmap != null) {
            // The bitmap is scaled to the 400 by 400 bound, cropped to a square and encoded, and
            // both derived bitmaps are recycled once the bytes exist. Without a loaded image, the
            // app logo is encoded instead.
            Bitmap scaledThumbnail = BitmapUtils.scaleBitmap(sharedBitmap, THUMB_SIZE_W, THUMB_SIZE_H);
            Bitmap thumbnail = BitmapUtils.cropToSquare(scaledThumbnail);

            msg.thumbData = BitmapUtil.bmpToByteArray(thumbnail, true);

            scaledThumbnail.recycle();
            thumbnail.recycle();
        } else {
            msg.thumbData = BitmapUtil.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(), R
                    .mipmap.icon_app_logo), true);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id;
        // WXSceneSession sends the message to a chat rather than to moments.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        MelonApplication.getWxApi().sendReq(req);
    }

    public void show() {
        dialogWindow.show();
    }

    /**
     * Once the bitmap is recycled and cleared, a later send without a new image load falls back to
     * the app logo.
     */
    public void hideDialog() {
        if (sharedBitmap != null) {
            sharedBitmap.recycle();
            sharedBitmap = null;
        }
        if (dialogWindow != null) {
            dialogWindow.dismiss();
        }
    }


    public enum ShareType {
        WEIXIN_FRIEND,
        WEIXIN_CIRCLE,
        SINA_WEIBO,
        SYS_SMS;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        loadingDialog.hideDialog();
        // A null bitmap closes the loading dialog but never opens the sheet, while a failed load
        // still opens it and the thumbnail falls back to the logo.
        if (bitmap != null) {
            this.sharedBitmap = bitmap;
            show();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        loadingDialog.hideDialog();
        show();
    }

    /**
     * Nothing happens here because the loading dialog is already up from shareMiniProgram.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
