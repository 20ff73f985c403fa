/*
 * Swaps the page between its normal layout and a full-screen container when WebView's HTML5 video
 * enters or leaves full screen. onShowCustomView records the video view and its callback, hides
 * the normal layout and shows the container; onHideCustomView undoes this, tells WebView the view
 * is gone and resets the state. onBackPressed lets the page send the back key into that same exit
 * path, and page titles are forwarded to the title listener.
 */
package melon.android.utils.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 支持 HTML5 视频全屏的 WebChromeClient
 * 视频进入全屏时隐藏普通布局 nonVideoLayout, 把视频的 View 放进 videoLayout 显示; 退出全屏时反过来
 * 全屏切换通过 ToggledFullscreenCallback 通知页面(横竖屏、屏幕常亮由页面处理)
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;

    /**
     * True only between onShowCustomView and onHideCustomView; it guards onHideCustomView and
     * decides onBackPressed.
     */
    private boolean isVideoFullscreen = false;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    private ToggledFullscreenCallback toggledFullscreenCallback;
    private ProgressWebView.TitleReceivedListener titleReceivedListener;

    /**
     * @param activityNonVideoView 非全屏时显示的布局(包含 WebView)
     * @param activityVideoView    全屏视频放进去的布局, 平时隐藏
     * @param loadingView          视频缓冲时显示的 View
     * @param webView              所属的 WebView(由它 setWebChromeClient)
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    public void setTitleReceivedListener(ProgressWebView.TitleReceivedListener listener) {
        this.titleReceivedListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;

        // INVISIBLE rather than GONE keeps the normal layout, and the WebView inside it, laid out
        // while hidden.
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        toggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (!isVideoFullscreen) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        // The callback is saved before the fields are cleared so it can still be called;
        // onCustomViewHidden tells WebView the custom view was dismissed.
        CustomViewCallback callback = videoViewCallback;
        isVideoFullscreen = false;
        videoView = null;
        videoViewCallback = null;
        callback.onCustomViewHidden();
        toggledFullscreenCallback.toggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Shown whenever WebView asks for a buffering view, and hidden again only in
        // onHideCustomView.
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        titleReceivedListener.onReceivedTitle(view, title);
    }

    /**
     * 全屏播放时退出全屏并返回 true; 不在全屏时返回 false, 由页面自己处理返回键
     */
    public boolean onBackPressed() {
        // Goes through onHideCustomView, so a back-key exit runs the same teardown and
        // fullscreen(false) notice as an exit started by WebView.
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
