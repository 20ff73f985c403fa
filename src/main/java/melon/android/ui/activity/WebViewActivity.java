/*
 * Loads a URL from the intent in a WebView that can play video fullscreen, rotating the screen and
 * keeping it on while a video fills it. Links with http or https schemes load in the same view.
 * Other schemes are handed to another app as browsable intents. Page titles replace the toolbar
 * title only when no title extra was given. Back presses go through the chrome client, then the
 * page history, then the activity. An options submenu copies, opens externally or reloads the
 * current URL, and a JavaScript bridge named "android" lets pages copy text to the clipboard.
 */
package melon.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URISyntaxException;
import java.util.Locale;

import melon.android.R;
import melon.android.binding.WebVideoBinding;
import melon.android.ui.base.BaseActivity;
import melon.android.utils.webview.ProgressWebView;
import melon.android.utils.webview.VideoEnabledWebChromeClient;

import utils.CollectionUtil;

/**
 *
 * 用于展示Webview
 */
public class WebViewActivity extends BaseActivity<WebVideoBinding> {
    /**
     * Handles progress, titles and fullscreen video; onBackPressedSupport and onPause depend on
     * it, so it must exist before either can run.
     */
    private VideoEnabledWebChromeClient videoChromeClient;

    private String url = "";
    private String title = "";
    /**
     * True only when the caller passed EXTRA_KEY_TITLE; it keeps that title from being overwritten
     * by page titles.
     */
    private boolean hasCustomTitle = false;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("EXTRA_KEY_URL");
        title = getIntent().getStringExtra("EXTRA_KEY_TITLE");
        // Checked before the fallback below, so the default close-string title still counts as not
        // custom.
        hasCustomTitle = title != null;
        if (title == null) {
            title = getString(R.string.close);
        }

        binding.webView.getSettings().setGeolocationEnabled(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setSupportZoom(false);
        binding.webView.getSettings().setAllowFileAccess(false);
        binding.webView.getSettings().setDomStorageEnabled(true);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // Video goes into videoLayout while fullscreen and the rest of the page stays in
        // nonVideoLayout, with loadingView shown while video buffers.
        videoChromeClient = new VideoEnabledWebChromeClient(binding.nonVideoLayout, binding.videoLayout, loadingView, binding.webView);
        videoChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                setFullScreen(fullscreen);
                // fullscreen is true if the video is now in full screen and false otherwise
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Setting the bit keeps the display on during fullscreen playback; the exit
                    // branch clears only that bit and leaves other window flags as they were.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                    // Fullscreen forces landscape, and leaving fullscreen forces portrait, not the
                    // orientation the screen had before.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });
        binding.webView.setWebChromeClient(videoChromeClient);
        videoChromeClient.setTitleReceivedListener(new ProgressWebView.TitleReceivedListener() {
            @Override
            public void onReceivedTitle(WebView webView, String receivedTitle) {
                // Empty titles are ignored, so the toolbar keeps its previous text.
                if (!CollectionUtil.isEmpty(receivedTitle) && !hasCustomTitle) {
                    setTitle(receivedTitle);
                }
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = Uri.parse(url).getScheme();
                if (scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
                    // 电话、邮件、应用等链接交给能打开它的应用, 不在网页里加载
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector means the intent can only be resolved
                        // through its action, data and the browsable category, not sent to a
                        // specific component named in the URI.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (URISyntaxException | ActivityNotFoundException ignored) {
                        // 没有能打开它的应用时停在当前页
                    }
                    // Returning true stops the WebView from loading the link itself, whether or
                    // not an app was found.
                    return true;
                }
                // The field is updated so the copy and open-in-browser menu items act on the page
                // now shown.
                WebViewActivity.this.url = url;
                loadCurrentUrl();
                return true;
            }
        });
        // Page scripts reach ClipboardBridge.copyToClipboard as window.android.copyToClipboard.
        binding.webView.addJavascriptInterface(new ClipboardBridge(this), "android");

        setTitle(title);

        loadCurrentUrl();
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.video_enable_layout;
    }

    @Override
    protected void initEvents() {}

    private void loadCurrentUrl() {
        // Prepend http:// when the url has no known scheme
        if (url !=null) {
            String lowerCaseUrl = url.toLowerCase(Locale.CHINA);
            if (!lowerCaseUrl.startsWith("http://") && !lowerCaseUrl.startsWith("https://") && !lowerCaseUrl.startsWith("intent://")) {
                url = "http://" + url;
            }
        }
        binding.webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back button goes where the back press goes: fullscreen video first, then the page's
        // history, then leaving the screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the key here sends hardware back through the same chain as
            // onBackPressedSupport, so the default key handling never sees it.
            onBackPressedSupport();
            return true;
        }
        // If it wasn't the Back key, bubble up to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressedSupport() {
        // Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
        if (!videoChromeClient.onBackPressed()) {
            // Only when the chrome client did not handle back does the page history get a chance
            // before the activity itself.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                // No more history, fall back to the default handling
                super.onBackPressedSupport();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            binding.webView.stopLoading();
            // The page is stopped and blanked before destroy; any exception during this teardown
            // is swallowed because the activity is already being destroyed.
            binding.webView.loadData("", "text/html", "utf-8");
            binding.webView.destroy();
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu subMenu = menu.addSubMenu(R.string.more);
        // Item ids 1, 2 and 3 are the values matched in onOptionsItemSelected.
        subMenu.add(Menu.NONE, 1, 0, getString(R.string.webview_copy_url));
        subMenu.add(Menu.NONE, 2, 0, getString(R.string.webview_open_in_browser));
        subMenu.add(Menu.NONE, 3, 0, getString(R.string.webview_refresh));
        subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        // Reuses the chrome client's back handling before pausing; its return value is ignored
        // here.
        videoChromeClient.onBackPressed();
        binding.webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The WebView's own pause and resume calls suspend and restart its work while the screen
        // is in the background.
        if (binding.webView != null) {
            binding.webView.onResume();
        }
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Copies the current url field, which shouldOverrideUrlLoading and loadCurrentUrl keep
            // up to date.
            case 1:
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, url));
                Toast.makeText(this, R.string.action_copy_done, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case 3:
                binding.webView.reload();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exposed to page JavaScript by addJavascriptInterface; only its method marked with
     * JavascriptInterface can be called from a page.
     */
    public class ClipboardBridge {
        private Context context;
        public ClipboardBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void copyToClipboard(final String text) {
            // Methods called from JavaScript run on a WebView background thread, so the clipboard
            // and toast work is posted to the handler made on the activity's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Empty text is ignored, and text of 1048576 characters or more is dropped
                    // without a toast.
                    if (!CollectionUtil.isEmpty(text) && text.length() < 1048576L) {
                        ((ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
                        Toast.makeText(context, R.string.action_copy_done, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Created when the activity object is constructed, before initData runs, so it is bound to the
     * thread that constructed the activity.
     */
    private final Handler handler = new Handler();


}
