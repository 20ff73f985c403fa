/*
 * Creates each row view once and stores itself in the row's tag, so a recycled row brings back the
 * same holder and its cache of child views. get either inflates a new row or reads the tag, then
 * updates the position; findView looks each id up once and caches it.
 */
package utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ListView/GridView 一行的 ViewHolder, 存在行 View 的 tag 里复用
 */
public class ListViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ListViewHolder(Context context, ViewGroup parent, int layoutRes) {
        convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        convertView.setTag(this);
    }

    public static ListViewHolder get(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder(context, parent, layoutRes);
        } else {
            // Precondition: convertView was created here, so its tag holds a ListViewHolder.
            holder = (ListViewHolder) convertView.getTag();
        }
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id caches null, so it is searched for again on the next call.
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ListViewHolder setText(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public int getPosition() {
        return position;
    }

    public View getConvertView() {
        return convertView;
    }
}
