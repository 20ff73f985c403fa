package melon.android.utils.nestfulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 嵌在列表项里的不滚动列表: 竖直的 LinearLayout, 每项数据填一行
 * 再次 setAdapter 时复用已有的行, 多余的行移除
 */
public class NestFullListView extends LinearLayout {
    private final List<NestFullViewHolder> holders = new ArrayList<>();
    private int itemLayoutId;

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public <T> void setAdapter(NestFullListViewAdapter<T> adapter) {
        List<T> datas = adapter.getDatas();
        // 行布局不同就不能复用
        if (itemLayoutId != adapter.getItemLayoutId()) {
            removeAllViews();
            holders.clear();
            itemLayoutId = adapter.getItemLayoutId();
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < datas.size(); i++) {
            NestFullViewHolder holder;
            if (i < holders.size()) {
                holder = holders.get(i);
            } else {
                View itemView = inflater.inflate(adapter.getItemLayoutId(), this, false);
                holder = new NestFullViewHolder(itemView);
                holders.add(holder);
                addView(itemView);
            }
            adapter.onBind(i, datas.get(i), holder);
        }
        while (holders.size() > datas.size()) {
            NestFullViewHolder holder = holders.remove(holders.size() - 1);
            removeView(holder.getConvertView());
        }
    }
}
