/*
 * Adapts a list to ListView or GridView rows that share one layout. getView asks ListViewHolder
 * for a recycled or new row, then calls convert with the item; setData replaces or appends to the
 * list and triggers a full redraw.
 */
package utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 通用适配器, 每一行用同一个布局, 子类在 convert 里绑定数据
 * 构造时数据可以是 null(当作空列表)
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    private final int layoutRes;
    private List<T> data;

    public BaseListAdapter(Context context, int layoutRes, List<T> data) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * refresh 为 true 时替换成新数据(下拉刷新), 为 false 时追加在后面(加载更多); null 当作没有数据
     */
    public void setData(List<T> list, boolean refresh) {
        if (refresh) {
            // A new list is made instead of clearing, so the list given to the constructor is
            // never emptied by a refresh.
            data = new ArrayList<>();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = ListViewHolder.get(context, convertView, parent, layoutRes, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ListViewHolder holder, T t);
}
