/*
 * RecyclerView adapter for items that share one layout: onCreateViewHolder inflates it through
 * ViewHolder.createViewHolder, and onBindViewHolder passes the item and its position to the
 * subclass's convert. setData replaces or appends to the list and redraws everything.
 */
package utils.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import utils.adapter.recyclerview.base.ViewHolder;

/**
 * RecyclerView 通用适配器, 每一项用同一个布局, 子类在 convert 里绑定数据
 * 构造时数据可以是 null(当作空列表)
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    private final int mLayoutId;
    private List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes mDatas directly, so a wrapping adapter such as HeaderAndFooterWrapper
        // has to subtract its header count first.
        convert(holder, mDatas.get(position), position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        // Returns the live list; changing it without a notify call leaves the RecyclerView out of
        // sync.
        return mDatas;
    }

    /**
     * refresh 为 true 时替换成新数据(下拉刷新), 为 false 时追加在后面(加载更多); null 当作没有数据
     */
    public void setData(List<T> datas, boolean refresh) {
        if (refresh) {
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
