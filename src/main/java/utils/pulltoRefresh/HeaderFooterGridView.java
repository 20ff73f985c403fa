package utils.pulltoRefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import utils.DeviceCheck;

/**
 * GridView which supports adding a header and/or footer that scroll with the
 * contents of the GridView. Header and footer views will expand according to
 * the number of columns in the GridView.
 */
public class HeaderFooterGridView extends GridView {

    private LoadMoreListener loadMoreListener;
    private boolean enableBottomLoadMore = false;

    private ArrayList<ViewInfo> mHeaderViewInfos = new ArrayList<ViewInfo>();
    private ArrayList<ViewInfo> mFooterViewInfos = new ArrayList<ViewInfo>();

    public HeaderFooterGridView(Context context) {
        super(context);
        initHeaderGridView();
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderGridView();
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderGridView();
    }

    private void initHeaderGridView() {
        // Scrolling cache is turned off for this grid.
        setScrollingCacheEnabled(false);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires each time scrolling stops with the last adapter position visible. That
                // position includes footers and placeholders. Nothing prevents repeat calls while
                // a load is in progress. The count check keeps an empty grid from firing.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (loadMoreListener != null && enableBottomLoadMore
                            && view.getCount() > 0
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Set the listener that is notified when scrolling stops with the last
     * item visible.
     *
     * @param l The load more listener.
     */
    public void setLoadMoreListener(LoadMoreListener l) {
        loadMoreListener = l;
    }

    public boolean isEnableBottomLoadMore() {
        return enableBottomLoadMore;
    }

    /**
     * open bottom loadmore method
     */
    public void setEnableBottomLoadMore(boolean enableLoadMore) {
        this.enableBottomLoadMore = enableLoadMore;
    }

    /**
     * Scrolls to the last item, smoothly where supported.
     */
    public void tryToScrollToBottomSmoothly(int duration) {
        // Requires an adapter. With an empty one, pos is -1.
        int pos = getAdapter().getCount() - 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            smoothScrollToPositionFromTop(pos, 0, duration);
        } else {
            setSelection(pos);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The column count is only settled by measuring, so it is pushed into the wrapper
        // afterwards. setNumColumns notifies only on a real change, so repeated measure passes
        // don't keep invalidating the data.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keep the wrapping adapter's column count in sync with the grid.
        final ListAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof HeaderFooterListAdapter) {
            ((HeaderFooterListAdapter) adapter).setNumColumns(getNumColumnsImpl());
        }
    }

    /**
     * Before Honeycomb, getNumColumns is not public, so the private GridView field is read by
     * reflection. If that field is missing, a RuntimeException is thrown.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getNumColumnsImpl() {
        if (DeviceCheck.isHoneycombOrLater()) {
            return getNumColumns();
        }

        try {
            Field numColumnsField = GridView.class.getDeclaredField("mNumColumns");
            numColumnsField.setAccessible(true);
            return numColumnsField.getInt(this);
        }
        catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Add a fixed header view at the top of the grid view.
     * <p/>
     * The view will scroll with the contents of the grid view and will expand
     * to fill the width of the grid view.
     * <p/>
     * This method should be called before a call to setAdapter is made.
     *
     * @param v          View to add.
     * @param data       Data associated with view.
     * @param isSelectable Whether or not the view can be clicked.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        final ListAdapter adapter = getAdapter();
        // Headers can be added only with no adapter yet, or when setAdapter already wrapped one.
        // setAdapter wraps only if a header or footer existed at that moment.
        if (adapter != null && !(adapter instanceof HeaderFooterListAdapter)) {
            throw new IllegalStateException(
                    "Cannot add header view to grid -- setAdapter has already been called.");
        }

        ViewInfo info = new ViewInfo();
        // The grid shows this container, not v; its measuring makes it span every column.
        FixedWidthFrameLayout fl = new FixedWidthFrameLayout(getContext());
        fl.addView(v);
        info.view = v;
        info.container = fl;
        info.data = data;
        info.selectable = isSelectable;
        mHeaderViewInfos.add(info);

        // in the case of re-adding a header view, or adding one later on,
        // we need to notify the observer.
        if (adapter != null) {
            ((HeaderFooterListAdapter) adapter).notifyDataChanged();
        }
    }

    /**
     * Add a fixed header view at the top of the grid view.
     * <p/>
     * The view will scroll with the contents of the grid view and will expand
     * to fill the width of the grid view.
     * <p/>
     * This method should be called before a call to setAdapter is made.
     *
     * @param v View to add.
     */
    public void addHeaderView(View v) {
        addHeaderView(v, null, false);
    }

    /**
     * Add a fixed footer view at the bottom of the grid view.
     * <p/>
     * The view will scroll with the contents of the grid view and will expand
     * to fill the width of the grid view.
     * <p/>
     * This method should be called before a call to setAdapter is made.
     *
     * @param v          View to add.
     * @param data       Data associated with view.
     * @param isSelectable Whether or not the view can be clicked.
     */
    public void addFooterView(View v, Object data, boolean isSelectable) {
        final ListAdapter adapter = getAdapter();
        if (adapter != null && !(adapter instanceof HeaderFooterListAdapter)) {
            throw new IllegalStateException(
                    "Cannot add footer view to grid -- setAdapter has already been called.");
        }

        ViewInfo info = new ViewInfo();
        FixedWidthFrameLayout fl = new FixedWidthFrameLayout(getContext());
        fl.addView(v);
        info.view = v;
        info.container = fl;
        info.data = data;
        info.selectable = isSelectable;
        mFooterViewInfos.add(info);

        if (adapter != null) {
            ((HeaderFooterListAdapter) adapter).notifyDataChanged();
        }
    }

    /**
     * Add a fixed footer view at the bottom of the grid view.
     * <p/>
     * The view will scroll with the contents of the grid view and will expand
     * to fill the width of the grid view.
     * <p/>
     * This method should be called before a call to setAdapter is made.
     *
     * @param v View to add.
     */
    public void addFooterView(View v) {
        addFooterView(v, null, false);
    }

    /**
     * Get the number of fixed views added to the header.
     * <p/>
     * This number may not match the number of views that were added, but will
     * instead take into account the number of columns that are used by the
     * HeaderFooterGridView. For example, if you add 1 fixed header and
     * HeaderFooterGridView has 2 columns, the return value for this method
     * will be 2.
     *
     * @return Number of fixed header views. May be 0.
     */
    public int getHeaderViewCount() {
        // Each header fills a full row: one real cell plus numColumns - 1 spacers. Two headers in
        // 3 columns count as 6.
        int scale = getNumColumnsImpl();
        if (scale > 1) {
            return mHeaderViewInfos.size() * scale;
        }
        return mHeaderViewInfos.size();
    }

    /**
     * Get the number of fixed views added to the footer.
     * <p/>
     * This number may not match the number of views that were added, but will
     * instead take into account the number of columns that are used by the
     * HeaderFooterGridView and the placeholders that fill the last row of
     * data. For example, if you add 1 fixed footer and HeaderFooterGridView
     * has 2 columns, the return value for this method will be at least 2.
     *
     * @return Number of fixed footer views. May be 0.
     */
    public int getFooterViewCount() {
        int scale = getNumColumnsImpl();
        if (scale > 1) {
            // Adds the placeholders that pad the last data row. With 7 items, 3 columns and 1
            // footer, this gives 3 + 2 = 5.
            return mFooterViewInfos.size() * scale + getFooterViewExtraCount();
        }
        return mFooterViewInfos.size() + getFooterViewExtraCount();
    }

    private int getFooterViewExtraCount() {
        final ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderFooterListAdapter) {
            return ((HeaderFooterListAdapter) adapter).getPlaceholderCount();
        }
        else {
            return 0;
        }
    }

    /**
     * Remove a previously-added header view.
     *
     * @param v View to remove. Should be the same reference that was added.
     * @return true if the view was removed, false otherwise.
     */
    public boolean removeHeaderView(View v) {
        if (mHeaderViewInfos.size() > 0) {
            boolean result = false;
            final ListAdapter adapter = getAdapter();
            // The cast assumes the adapter was wrapped, which setAdapter guarantees once headers
            // existed. The wrapper shares this list, so a successful removal already drops the
            // entry. removeFixedViewInfo then only acts when no adapter is set. In that case the
            // view is still dropped but false is returned.
            if (adapter != null && ((HeaderFooterListAdapter) adapter).removeHeader(v)) {
                result = true;
            }
            removeFixedViewInfo(v, mHeaderViewInfos);
            return result;
        }
        return false;
    }

    /**
     * Remove a previously-added footer view.
     *
     * @param v View to remove. Should be the same reference that was added.
     * @return true if the view was removed, false otherwise.
     */
    public boolean removeFooterView(View v) {
        if (mFooterViewInfos.size() > 0) {
            boolean result = false;
            final ListAdapter adapter = getAdapter();
            // Same shared-list rule as removeHeaderView, applied to footers.
            if (adapter != null && ((HeaderFooterListAdapter) adapter).removeFooter(v)) {
                result = true;
            }
            removeFixedViewInfo(v, mFooterViewInfos);
            return result;
        }
        return false;
    }

    // Detaches the view from its container and drops its info from the list.
    private void removeFixedViewInfo(View v, ArrayList<ViewInfo> where) {
        int len = where.size();
        // Stops after the first match, so only one entry is removed and the cached len never
        // indexes past the shrunken list.
        for (int i = 0; i < len; ++i) {
            ViewInfo info = where.get(i);
            if (info.view == v) {
                info.container.removeView(v);
                where.remove(i);
                break;
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping happens only when there is a header or footer. A plain adapter set here makes
        // later addHeaderView/addFooterView throw.
        if (mHeaderViewInfos.size() <= 0 && mFooterViewInfos.size() <= 0) {
            super.setAdapter(adapter);
        }
        else {
            // The lists are shared, not copied, so later adds and removes on the grid show up in
            // the adapter after notifyDataChanged.
            final HeaderFooterListAdapter hfAdapter = new HeaderFooterListAdapter(mHeaderViewInfos, mFooterViewInfos, adapter);
            int numColumns = getNumColumnsImpl();
            // setNumColumns rejects values below 1. The wrapper keeps its default of 1 unless the
            // grid reports more, and onMeasure updates it later.
            if (numColumns > 1) {
                hfAdapter.setNumColumns(numColumns);
            }
            super.setAdapter(hfAdapter);
        }
    }

    private class FixedWidthFrameLayout extends FrameLayout {
        public FixedWidthFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces the width to the grid's measured width minus horizontal padding, keeping the
            // parent's mode, so a header or footer spans all columns instead of one cell.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(
                            HeaderFooterGridView.this.getMeasuredWidth()
                                    - HeaderFooterGridView.this.getPaddingLeft()
                                    - HeaderFooterGridView.this.getPaddingRight(),
                            MeasureSpec.getMode(widthMeasureSpec)),
                    heightMeasureSpec);
        }
    }

    /**
     * Positions run: headers (numColumns cells each), wrapped items, placeholders filling the last
     * data row, then footers (numColumns cells each).
     */
    private static class HeaderFooterListAdapter implements Filterable, WrapperListAdapter {
        private final ListAdapter wrappedAdapter;
        private final boolean wrappedIsFilterable;
        final ArrayList<ViewInfo> headerViewInfos, footerViewInfos;
        private int numColumns = 1;
        private final DataSetObservable dataSetObservable = new DataSetObservable();
        private View lastReturnedView;

        public HeaderFooterListAdapter(ArrayList<ViewInfo> headerViewInfos,
                                       ArrayList<ViewInfo> footerViewInfos, ListAdapter adapter) {
            this.wrappedAdapter = adapter;
            wrappedIsFilterable = adapter instanceof Filterable;
            if (headerViewInfos == null) {
                throw new IllegalArgumentException("headerViewInfos cannot be null");
            }
            if (footerViewInfos == null) {
                throw new IllegalArgumentException("footerViewInfos cannot be null");
            }
            this.headerViewInfos = headerViewInfos;
            this.footerViewInfos = footerViewInfos;
            // Cached here and after each removal, and used by areAllItemsEnabled.
            areAllListInfosSelectable = areAllSelectable(this.headerViewInfos, this.footerViewInfos);
        }

        /**
         * Take numColumns into consideration for headers.
         *
         * @return number of header views to place at top.
         */
        public int getHeaderCount() {
            return headerViewInfos.size() * numColumns;
        }

        /**
         * Take numColumns into consideration for footers.
         *
         * @return number of footer views to place at bottom.
         */
        public int getFooterCount() {
            return footerViewInfos.size() * numColumns + getPlaceholderCount();
        }

        private int getPlaceholderCount() {
            // Placeholders exist only when there are footers, so the first footer starts on a
            // fresh row. 7 items in 3 columns leave 7 % 3 = 1, giving 2 placeholders; 6 items give
            // 0.
            if (footerViewInfos.size() > 0 && wrappedAdapter != null) {
                int mod = wrappedAdapter.getCount() % numColumns;
                return mod != 0 ? numColumns - mod : 0;
            }
            return 0;
        }

        public boolean isEmpty() {
            return (wrappedAdapter == null || wrappedAdapter.isEmpty()) && getHeaderCount() == 0 && getFooterCount() == 0;
        }

        public void setNumColumns(int numColumns) {
            if (numColumns < 1) {
                throw new IllegalArgumentException("Number of columns must be 1 or more");
            }
            // onMeasure calls this on every pass, so observers are notified only on a real change.
            if (this.numColumns != numColumns) {
                this.numColumns = numColumns;
                notifyDataChanged();
            }
        }

        private boolean areAllSelectable(ArrayList<ViewInfo> headerInfos,
                                         ArrayList<ViewInfo> footerInfos) {
            if (headerInfos != null) {
                for (ViewInfo info : headerInfos) {
                    if (!info.selectable) {
                        return false;
                    }
                }
            }

            if (footerInfos != null) {
                for (ViewInfo info : footerInfos) {
                    if (!info.selectable) {
                        return false;
                    }
                }
            }
            return true;
        }

        public boolean removeHeader(View v) {
            for (int i = 0; i < headerViewInfos.size(); ++i) {
                ViewInfo info = headerViewInfos.get(i);
                if (info.view == v) {
                    info.container.removeView(v);
                    headerViewInfos.remove(i);
                    areAllListInfosSelectable =
                            areAllSelectable(headerViewInfos, footerViewInfos);
                    dataSetObservable.notifyChanged();
                    return true;
                }
            }
            return false;
        }

        public boolean removeFooter(View v) {
            for (int i = 0; i < footerViewInfos.size(); ++i) {
                ViewInfo info = footerViewInfos.get(i);
                if (info.view == v) {
                    info.container.removeView(v);
                    footerViewInfos.remove(i);
                    areAllListInfosSelectable =
                            areAllSelectable(headerViewInfos, footerViewInfos);
                    dataSetObservable.notifyChanged();
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getCount() {
            int count = getHeaderCount() + getFooterCount();
            if (wrappedAdapter != null) {
                count += wrappedAdapter.getCount();
            }
            return count;
        }

        private boolean areAllListInfosSelectable;

        @Override
        public boolean areAllItemsEnabled() {
            if (wrappedAdapter != null) {
                return areAllListInfosSelectable && wrappedAdapter.areAllItemsEnabled();
            }
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header
            int numHeadersAndPlaceholders = getHeaderCount();
            if (position < numHeadersAndPlaceholders) {
                // Only the first cell of a header row maps to a header. The other cells are
                // spacers and are never enabled.
                return (position % numColumns == 0)
                        && headerViewInfos.get(position / numColumns).selectable;
            }

            // Adapter
            final int adjPosition = position - numHeadersAndPlaceholders;
            int adapterCount = 0;
            if (wrappedAdapter != null) {
                adapterCount = wrappedAdapter.getCount();
                if (adjPosition < adapterCount) {
                    return wrappedAdapter.isEnabled(adjPosition);
                }
            }

            // Footer (off-limits positions will throw an ArrayIndexOutOfBoundsException)
            final int footerPosition = adjPosition - adapterCount - getPlaceholderCount();
            // Placeholders give a negative footerPosition and read as disabled. Positions past the
            // last footer cell throw.
            if (footerPosition < getFooterCount() - getPlaceholderCount()) {
                return footerPosition >= 0 && ((footerPosition % numColumns == 0)
                        && footerViewInfos.get(footerPosition / numColumns).selectable);
            }
            else {
                throw new ArrayIndexOutOfBoundsException(position);
            }
        }

        @Override
        public Object getItem(int position) {
            // Header
            int numHeadersAndPlaceholders = getHeaderCount();
            if (position < numHeadersAndPlaceholders) {
                return position % numColumns == 0
                        ? headerViewInfos.get(position / numColumns).data : null;
            }

            // Adapter
            final int adjPosition = position - numHeadersAndPlaceholders;
            int adapterCount = 0;
            if (wrappedAdapter != null) {
                adapterCount = wrappedAdapter.getCount();
                if (adjPosition < adapterCount) {
                    return wrappedAdapter.getItem(adjPosition);
                }
            }

            // Footer (off-limits positions will throw an ArrayIndexOutOfBoundsException)
            final int footerPosition = adjPosition - adapterCount - getPlaceholderCount();
            // Placeholders and spacer cells have no data and return null.
            if (footerPosition < getFooterCount() - getPlaceholderCount()) {
                return (footerPosition >= 0 && footerPosition % numColumns == 0)
                        ? footerViewInfos.get(footerPosition / numColumns).data : null;
            }
            else {
                throw new ArrayIndexOutOfBoundsException(position);
            }
        }

        @Override
        public long getItemId(int position) {
            int numHeadersAndPlaceholders = getHeaderCount();
            // Only wrapped items have ids; headers, spacers, placeholders and footers report -1.
            if (wrappedAdapter != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                if (adjPosition < wrappedAdapter.getCount()) {
                    return wrappedAdapter.getItemId(adjPosition);
                }
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            if (wrappedAdapter != null) {
                return wrappedAdapter.hasStableIds();
            }
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header
            int numHeadersAndPlaceholders = getHeaderCount();
            if (position < numHeadersAndPlaceholders) {
                if (position % numColumns == 0) {
                    View header = headerViewInfos.get(position / numColumns).container;
                    lastReturnedView = header;
                    return header;
                }
                // A spacer takes the height of the view returned just before it, normally the
                // header in the same row. This assumes getView runs in position order, so
                // lastReturnedView is already set.
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                convertView.setVisibility(View.INVISIBLE);
                convertView.setMinimumHeight(lastReturnedView.getHeight());

                lastReturnedView = convertView;
                return convertView;
            }

            // Adapter
            final int adjPosition = position - numHeadersAndPlaceholders;
            int adapterCount = 0;
            if (wrappedAdapter != null) {
                adapterCount = wrappedAdapter.getCount();

                if (adjPosition < adapterCount) {
                    View adapterView = wrappedAdapter.getView(adjPosition, convertView, parent);
                    lastReturnedView = adapterView;
                    return adapterView;
                }
            }

            // Footer
            final int footerPosition = adjPosition - adapterCount - getPlaceholderCount();
            if (footerPosition < getFooterCount() - getPlaceholderCount()) {
                if (footerPosition >= 0 && footerPosition % numColumns == 0) {
                    View footer = footerViewInfos.get(footerPosition / numColumns).container;
                    lastReturnedView = footer;
                    return footer;
                }
                // Placeholders and footer spacers copy the height of the previous cell, keeping
                // the row even.
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                convertView.setVisibility(View.INVISIBLE);
                convertView.setMinimumHeight(lastReturnedView.getHeight());

                lastReturnedView = convertView;
                return convertView;
            }
            else {
                throw new ArrayIndexOutOfBoundsException(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            int numHeadersAndPlaceholders = getHeaderCount();
            if (position < numHeadersAndPlaceholders) {
                // Spacer cells use type getViewTypeCount() of the wrapped adapter, just past its
                // own types. That way a recycled spacer is never handed to the wrapped getView.
                // ITEM_VIEW_TYPE_HEADER_OR_FOOTER views are not recycled by AdapterView.
                return (position % numColumns == 0) ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                        : ((wrappedAdapter != null) ? wrappedAdapter.getViewTypeCount() : 1);
            }

            final int adjPosition = position - numHeadersAndPlaceholders;
            int adapterCount = 0;
            if (wrappedAdapter != null) {
                adapterCount = wrappedAdapter.getCount();

                if (adjPosition < adapterCount) {
                    return wrappedAdapter.getItemViewType(adjPosition);
                }
            }

            final int footerPosition = adjPosition - adapterCount - getPlaceholderCount();
            if (footerPosition < getFooterCount() - getPlaceholderCount()) {
                return (footerPosition >= 0 && footerPosition % numColumns == 0)
                        ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                        : ((wrappedAdapter != null) ? wrappedAdapter.getViewTypeCount() : 1);
            }
            else {
                // Out-of-range positions report the header/footer type here instead of throwing.
                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
        }

        @Override
        public int getViewTypeCount() {
            // The wrapped types, plus two more: one for the spacer/placeholder type.
            return wrappedAdapter != null ? wrappedAdapter.getViewTypeCount() + 2 : 2;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is registered on both sources, so header or footer changes and
            // wrapped-data changes each refresh the grid.
            dataSetObservable.registerObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            dataSetObservable.unregisterObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public Filter getFilter() {
            // Filterability is fixed when the wrapper is built.
            return wrappedIsFilterable ? ((Filterable) wrappedAdapter).getFilter() : null;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        public void notifyDataChanged() {
            dataSetObservable.notifyChanged();
        }
    }

    private static class ViewInfo {
        public View view;
        public ViewGroup container;
        public Object data;
        public boolean selectable;
    }

    public interface LoadMoreListener {
        /**
         * Load more data.
         */
        void onLoadMore();
    }
}
