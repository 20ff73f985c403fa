/*
 * Plain WebView subclass with only the XML constructor, so layouts can declare it; full-screen
 * video lives in the chrome client.
 */
package melon.android.utils.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以全屏播放 HTML5 视频的 WebView, 全屏切换由 VideoEnabledWebChromeClient 完成
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
