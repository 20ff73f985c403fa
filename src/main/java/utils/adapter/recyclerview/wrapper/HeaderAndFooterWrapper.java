/*
 * Wraps another RecyclerView adapter and puts header views before and footer views after its items
 * by mapping positions. Headers and footers get their own view types, so onCreateViewHolder builds
 * a holder around the stored view for those types and hands every other type to the inner adapter.
 * Inner positions are shifted by the header count when fetching types and when binding.
 */
package utils.adapter.recyclerview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import utils.adapter.recyclerview.base.ViewHolder;

/**
 * 给一个 RecyclerView.Adapter 加上头部和尾部, 头尾在表格布局里占满一整行
 * 内部适配器的数据变化会转发出去
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types start at 100000 and footer types at 200000; an inner item type equal to one in
     * use would be given that header or footer view.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArray<View> mHeaderViews = new SparseArray<>();
    private final SparseArray<View> mFootViews = new SparseArray<>();

    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // 内部适配器只用 notifyDataSetChanged
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // Keys are size plus base, so the third header gets 100002; views are never removed, so
        // keys stay dense and keyAt(position) lines up. Adding does not notify, so add before
        // attaching or call notifyDataSetChanged.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    private int getFootersCount() {
        return mFootViews.size();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        // Example with 2 headers, 5 items and 1 footer: positions 0 and 1 are headers, 2 to 6 map
        // to inner 0 to 4, and 7 is footer index 7 - 2 - 5 = 0, type 200000.
        return position >= getHeadersCount() + getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mHeaderViews.get(viewType);
        if (view == null) {
            view = mFootViews.get(viewType);
        }
        if (view != null) {
            // 没有父布局时填出来的头尾没有布局参数, 让它们横向占满
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The same View instance backs its holder every time, so each header or footer may
            // appear only once in the list.
            return new ViewHolder(view);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            // Header and footer content is set by whoever built the view, so nothing is bound
            // here.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The layout manager is read only on attach, so it must be set before this adapter.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderViewPos(position) || isFooterViewPos(position)) {
                        // Headers and footers take the full span count, e.g. 3 in a three-column
                        // grid, while every inner item takes 1.
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }
}
