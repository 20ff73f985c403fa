/*
 * Draws a solid-colour bar of fixed pixel height under every item of a RecyclerView.
 * getItemOffsets reserves a strip of that height below each item, and onDraw fills the strip
 * across the list's width inside its padding. The size used for the offset and for the painted bar
 * is the same field, so the two always match.
 */
package utils.divder;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的纯色分割线, 画在每项下面
 */
public class LinearLayoutColorDivider extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int size;

    // 调用方都传 orientation LinearLayoutManager.VERTICAL(1)
    public LinearLayoutColorDivider(Resources resources, int colorRes, int sizeRes, int orientation) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Colour and height are resolved once from resource ids; getDimensionPixelSize gives the
        // height in whole pixels.
        paint.setColor(resources.getColor(colorRes));
        size = resources.getDimensionPixelSize(sizeRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The strip reserved below each item is where onDraw paints the bar, so the bar never
        // covers the next item.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children get a bar. Because onDraw paints before the item views draw, the
        // bar sits underneath them.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts after the child's bottom margin, which is where the reserved offset
            // begins.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
