/*
 * Draws SpringView's pull-to-refresh header as one centred 40 dp image. While dragging, the image
 * shows the pull frame that matches the drag distance. When refreshing starts it loops the refresh
 * frames, and finishing or starting a new drag stops them and returns to the first pull frame.
 * refreshAnim is non-null from onStartAnim until it is stopped, and drag updates are ignored
 * during that time.
 */
package melon.android.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.springview.container.BaseHeader;

import utils.BitmapUtils;

/**
 * 下拉刷新的头部: 下拉时按拉动距离显示 pullAnimSrcs 的各帧, 刷新时循环播放 refreshAnimSrcs
 */
public class MelonHeader extends BaseHeader {
    private static final int FRAME_DURATION = 100;

    private final Context context;
    private final int[] pullAnimSrcs;
    private final int[] refreshAnimSrcs;

    private ImageView headerImage;
    private AnimationDrawable refreshAnim;

    public MelonHeader(Context context, int[] pullAnimSrcs, int[] refreshAnimSrcs) {
        this.context = context;
        this.pullAnimSrcs = pullAnimSrcs;
        this.refreshAnimSrcs = refreshAnimSrcs;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        int padding = BitmapUtils.dpToPx(context, 10);
        FrameLayout layout = new FrameLayout(context);
        layout.setPadding(0, padding, 0, padding);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerImage = new ImageView(context);
        layout.addView(headerImage, new FrameLayout.LayoutParams(BitmapUtils.dpToPx(context, 40), BitmapUtils.dpToPx(context, 40), Gravity.CENTER));
        // getView must run before any callback, since showPullFrame writes to headerImage;
        // pullAnimSrcs needs at least one frame.
        showPullFrame(0);
        return layout;
    }

    @Override
    public void onPreDrag(View rootView) {
        stopRefreshAnim();
        showPullFrame(0);
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
        if (refreshAnim != null) {
            return;
        }
        int limit = getDragLimitHeight(rootView);
        // Maps drag distance to a frame: with 10 frames and a 200 px limit, dy 50 gives 50*10/200
        // = 2, dy 250 gives 12 and is clamped to 9, and a negative dy is clamped to 0; a limit of
        // zero or less shows the last frame.
        int index = limit <= 0 ? pullAnimSrcs.length - 1 : dy * pullAnimSrcs.length / limit;
        showPullFrame(Math.max(0, Math.min(pullAnimSrcs.length - 1, index)));
    }

    @Override
    public void onStartAnim() {
        // A new looping drawable is built for each refresh, with each frame shown for
        // FRAME_DURATION ms.
        refreshAnim = new AnimationDrawable();
        for (int src : refreshAnimSrcs) {
            refreshAnim.addFrame(context.getResources().getDrawable(src), FRAME_DURATION);
        }
        refreshAnim.setOneShot(false);
        headerImage.setImageDrawable(refreshAnim);
        refreshAnim.start();
    }

    @Override
    public void onFinishAnim() {
        stopRefreshAnim();
        showPullFrame(0);
    }

    private void stopRefreshAnim() {
        if (refreshAnim != null) {
            refreshAnim.stop();
            // Clearing the field lets onDropAnim update frames again.
            refreshAnim = null;
        }
    }

    private void showPullFrame(int index) {
        headerImage.setImageResource(pullAnimSrcs[index]);
    }
}
