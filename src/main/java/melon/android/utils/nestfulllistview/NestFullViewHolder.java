package melon.android.utils.nestfulllistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * NestFullListView 一行的 ViewHolder
 */
public class NestFullViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public NestFullViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public NestFullViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }
}
