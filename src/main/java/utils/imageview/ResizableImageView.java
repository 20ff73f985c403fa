/*
 * Measures an image view to take the full width it is offered and a height that keeps the
 * drawable's aspect ratio. With no drawable, or one without a positive intrinsic size, it measures
 * like a normal ImageView.
 */
package utils.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 宽度占满, 高度按图片的宽高比算出来的 ImageView(商品详情长图、启动页背景)
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size report -1, and a zero width would divide by zero, so
        // both sides must be positive.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 1080 and a 750x1334 image give ceil(1920.96) = 1921. Rounding up
            // avoids losing a pixel row.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
