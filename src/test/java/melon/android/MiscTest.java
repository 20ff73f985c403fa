/*
 * Tests the web screen, the album screens (groups, browse, deletable preview, crop, image viewer)
 * and the bind-phone use case called without a screen. Gallery answers media store queries so that
 * the group screen's query can be refused or served. picture writes small real PNG files for the
 * album screens. answerInto turns a use case's callbacks into a value the test can poll with
 * waitFor. Screens are closed after each test.
 */
package melon.android;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import melon.android.binding.WebVideoBinding;
import melon.android.model.UserModel;
import melon.android.ui.activity.WebViewActivity;
import melon.android.ui.album.*;
import melon.android.utils.network.BaseResponseObserver;
import melon.android.utils.network.api_usecase.MelonUseCase;
import melon.android.utils.network.params.PostRequestParams;
import utils.BitmapUtils;

import static melon.android.TestUsers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Web page, album screens, use cases without a screen. */
@Config(qualifiers = "w360dp-h2400dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MiscTest extends MelonTestBase {

    @org.junit.After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void webPageLoadsItsUrlWithTitleAndCopiesIt() {
        Intent i = intent(WebViewActivity.class)
                .putExtra("EXTRA_KEY_URL", "example.com/activity").putExtra("EXTRA_KEY_TITLE", "夏日活动");
        WebViewActivity web = launch(WebViewActivity.class, i);
        WebVideoBinding b = binding(web);
        assertEquals("http://example.com/activity", shadowOf(b.webView).getLastLoadedUrl());
        assertEquals("夏日活动", ((TextView) web.findViewById(R.id.mTitle)).getText().toString());
        // Menu item 1 copies the loaded URL to the clipboard.
        web.onOptionsItemSelected(new RoboMenuItem(1));
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://example.com/activity", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The client takes over a tel: link by returning true and opens it as a view intent, so
        // the page keeps its URL.
        assertTrue(shadowOf(b.webView).getWebViewClient().shouldOverrideUrlLoading(b.webView, "tel:10086"));
        assertEquals("tel:10086", awaitIntent("dialer", started -> Intent.ACTION_VIEW.equals(started.getAction())).getDataString());
        assertEquals("http://example.com/activity", shadowOf(b.webView).getLastLoadedUrl());
        // With history and a fullscreen video shown, the first back press leaves fullscreen
        // without going back in the page, and the second goes back once.
        shadowOf(b.webView).setCanGoBack(true);   // the page has history
        shadowOf(b.webView).getWebChromeClient().onShowCustomView(new View(web), () -> { });
        assertFalse(b.nonVideoLayout.isShown());
        back(web);
        assertTrue("back leaves the fullscreen video first", b.nonVideoLayout.isShown());
        assertEquals(0, shadowOf(b.webView).getGoBackInvocations());
        back(web);
        assertEquals(1, shadowOf(b.webView).getGoBackInvocations());

        // An https URL is loaded as given, and with no title extra the close string is shown as
        // the title.
        WebViewActivity plain = launch(WebViewActivity.class, intent(WebViewActivity.class)
                .putExtra("EXTRA_KEY_URL", "https://example.org/"));
        assertEquals("https://example.org/", shadowOf(((WebVideoBinding) binding(plain)).webView).getLastLoadedUrl());
        assertEquals(str(R.string.close), ((TextView) plain.findViewById(R.id.mTitle)).getText().toString());
    }

    /**
     * Writes a 40 by 30 PNG under name in the cache directory and returns its absolute path,
     * because the album screens need real image files.
     */
    static String picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The device's image store: one picture in DCIM, refused to a reader without the storage permission. */
    public static class Gallery extends ContentProvider {
        /**
         * Throws unless the caller holds the read storage permission. Otherwise it answers a
         * single row holding the DCIM picture path, whatever the uri or selection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("storage permission needed");
            }
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return c;
        }

        /**
         * Returning true marks the provider as created; the remaining operations do nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumGroupsLoadOnceStorageIsGranted() {
        // Gallery is registered under the media authority, so queries for MediaStore content reach
        // it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        PhotoGroupActivity groups = launch(PhotoGroupActivity.class);
        // Without storage the query is refused and the load-failed text shows. After granting, the
        // permission result is delivered by hand with request code 105, and the groups load with
        // DCIM.
        awaitShown(groups, str(R.string.loaded_fail));
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        groups.onRequestPermissionsResult(105, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        awaitShown(groups, "DCIM");
    }

    @Test
    public void albumBrowseReturnsSelectionAndPreviewDeletes() throws Exception {
        // Three pictures with the first preselected and at most 9: the button shows the count of 1
        // out of 9 and is enabled, and completing returns just that path under the common result
        // key.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png"), picture("c.png")));
        Intent browse = intent(ImageBrowseActivity.class).putExtra("extra_title", "相机")
                .putExtra("extra_max_images", 9).putStringArrayListExtra("extra_images", paths)
                .putStringArrayListExtra("extra_selected_images", new ArrayList<>(paths.subList(0, 1)));
        ImageBrowseActivity br = launch(ImageBrowseActivity.class, browse);
        Button done = br.findViewById(R.id.button_complete);
        assertEquals(str(R.string.complete_button_text_with_max, 1, 9), done.getText().toString());
        assertTrue(done.isEnabled());
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(br).getResultCode());
        assertEquals(paths.subList(0, 1), shadowOf(br).getResultIntent().getStringArrayListExtra("common.def.unique.key"));

        // Opening at position 1 shows 2 of 3. Deleting the shown picture b leaves a and c, and the
        // counter shows 2 of 2, now on c; going back returns a and c.
        Intent preview = intent(DeletablePhotoSwapActivity.class)
                .putExtra(BasePhotoSwapActivity.EXTRA_DATAS, BasePhotoSwapActivity.toPreviewModels(paths)).putExtra("default_position", 1);
        DeletablePhotoSwapActivity del = launch(DeletablePhotoSwapActivity.class, preview);
        assertEquals(str(R.string.preview_count, 2, 3), ((TextView) del.findViewById(R.id.photo_text)).getText().toString());
        del.findViewById(R.id.photo_btn_action).performClick();
        assertEquals(str(R.string.preview_count, 2, 2), ((TextView) del.findViewById(R.id.photo_text)).getText().toString());
        del.findViewById(R.id.photo_btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(del).getResultCode());
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), shadowOf(del).getResultIntent().getStringArrayListExtra("common.def.unique.key"));
    }

    @Test
    public void cropReturnsTheCroppedImageAndViewerCloses() throws Exception {
        // Clearing the static first ensures that a non-null cachedBitmap afterwards comes from
        // this crop.
        BitmapUtils.cachedBitmap = null;
        Intent crop = intent(CropActivity.class).setData(Uri.fromFile(new File(picture("crop.png"))));
        CropActivity c = launch(CropActivity.class, crop);
        // The cropper view is added to the container after loading, so the test waits for it
        // before completing.
        waitFor("cropper", () -> find(c.findViewById(R.id.container_layout), CropImageView.class) != null);
        c.findViewById(R.id.complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertNotNull(BitmapUtils.cachedBitmap);
        assertTrue(c.isFinishing());
        // Without a data uri the crop screen finishes at once with RESULT_CANCELED.
        CropActivity none = launch(CropActivity.class);
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());

        ImageActivity view = launch(ImageActivity.class, intent(ImageActivity.class)
                .putExtra(ImageActivity.EXTRA_URL_KEY, picture("v.png")));
        android.view.ViewGroup holder = view.findViewById(R.id.image_container);
        // Clicking the container's last child closes the viewer, and a viewer launched with no URL
        // extra finishes at once.
        holder.getChildAt(holder.getChildCount() - 1).performClick();
        assertTrue(view.isFinishing());
        assertTrue(launch(ImageActivity.class).isFinishing());
    }

    /**
     * Stores the success model, or the error message on failure, in answer[0]. The one-element
     * array lets the anonymous observer hand its result back to the polling test, and the latest
     * answer wins.
     */
    static BaseResponseObserver<UserModel> answerInto(Object[] answer) {
        return new BaseResponseObserver<UserModel>() {
            @Override
            public void onSuccess(UserModel s) {
                answer[0] = s;
            }

            @Override
            public void onError(String error, int status, String msg) {
                answer[0] = msg;
            }
        };
    }

    @Test
    public void bindPhoneUseCaseAnswersFromTheBackend() {
        UserModel u = newUser();
        String phone = newPhone();
        // Requesting an SMS code makes the server hold a code for this phone, which smsCode reads
        // back later.
        data("user/getsms", "phone", phone);
        Object[] answer = new Object[1];
        PostRequestParams p = new PostRequestParams();
        p.put("user_id", u.getUser_id());
        p.put("phone", phone);
        p.put("code", "x");
        // With code "x" the backend refuses, and the observer gets the wrong-code message.
        new MelonUseCase.BindPhoneUseCase().execute(p, null, answerInto(answer));
        waitFor("refusal", () -> "验证码错误".equals(answer[0]));
        // The same params get the real code in place of "x", and binding now returns the user with
        // the phone and the same id.
        p.put("code", server.smsCode(phone));
        new MelonUseCase.BindPhoneUseCase().execute(p, null, answerInto(answer));
        waitFor("bound", () -> answer[0] instanceof UserModel);
        assertEquals(phone, ((UserModel) answer[0]).getPhone());
        assertEquals(u.getUser_id(), ((UserModel) answer[0]).getUser_id());
        // Registering the phone must yield the same user id, so the phone is tied to the existing
        // account.
        assertEquals(u.getUser_id(), register(phone).get("user_id").getAsString());
    }
}
