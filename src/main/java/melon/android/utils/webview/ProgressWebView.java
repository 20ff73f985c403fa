/*
 * Only hosts the title callback that VideoEnabledWebChromeClient passes page titles to.
 */
package melon.android.utils.webview;

import android.webkit.WebView;

/**
 * 网页相关的回调
 */
public class ProgressWebView {

    /**
     * 网页标题加载出来时回调
     */
    public interface TitleReceivedListener {
        void onReceivedTitle(WebView webView, String title);
    }
}
