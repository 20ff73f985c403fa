/*
 * Fills a LinearLayout with one inflated row per adapter item, so a short list can sit inside
 * another scrolling list without scrolling or recycling of its own. setAdapter reads the adapter's
 * layout id and data, inflates a row per item, attaches it, then hands it to onBind wrapped in a
 * new NestFullViewHolder.
 */
package melon.android.utils.nestfulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 嵌在列表项里的不滚动列表: LinearLayout(布局里设为竖直), 每项数据填一行
 * 每次 setAdapter 都按新数据重新填满
 */
public class NestFullListView extends LinearLayout {

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(NestFullListViewAdapter<T> adapter) {
        // Clearing first makes a repeated setAdapter replace the rows rather than append; an empty
        // list leaves no children.
        removeAllViews();
        List<T> datas = adapter.getDatas();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < datas.size(); i++) {
            // Passing this as parent with attach false gives the row LinearLayout params from its
            // root attributes; addView follows, so onBind sees an attached row.
            View itemView = inflater.inflate(adapter.getItemLayoutId(), this, false);
            addView(itemView);
            adapter.onBind(i, datas.get(i), new NestFullViewHolder(itemView));
        }
    }
}
