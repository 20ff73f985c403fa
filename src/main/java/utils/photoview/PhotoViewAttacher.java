/*
 * Declares only the tap callback interface that PhotoView reports to; it holds no state.
 */
package utils.photoview;

import android.view.View;

/**
 * PhotoView 的回调接口
 */
public class PhotoViewAttacher {

    /**
     * 单击图片时回调, x、y 为点击位置(相对 View 的像素)
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
