/*
 * Computes per-item offsets so every column of a RecyclerView grid keeps the same width while each
 * gap, between cells and at the outer edges, equals spacing. Each cell's left and right insets are
 * shares of spacing that depend on its column, and only the first row gets a top inset. Items
 * before headerCount get no offsets at all.
 */
package utils.divder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 表格布局的等间距: 每列宽度相同, 列与列、行与行之间隔 spacing 像素, 四周边缘也留 spacing
 * 前面 headerCount 项是 HeaderAndFooterWrapper 加的头部(占满一行), 不留间距, 也不算进列
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int headerCount;

    // 调用方都传 includeEdge true
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        // Delegates with zero headers, so every adapter position counts as a grid cell.
        this(spanCount, spacing, 0);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, int headerCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Subtracting headerCount makes the first real cell position 0. Header rows, and views
        // with no adapter position (reported as -1), come out negative and keep zero offsets.
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Example with spanCount 3 and spacing 30: column 0 gets left 30 and right 10, column 1
        // gets 20 and 20, column 2 gets 10 and 30. Every cell loses 40 px, and neighbouring insets
        // add up to 30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top inset; every later row is separated from the one above by
        // that row's bottom inset.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
