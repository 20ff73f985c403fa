/*
 * Supplies NestFullListView with one row layout id and the item list, and gets each row back
 * through onBind. The list is kept by reference, so later changes show only after setAdapter runs
 * again.
 */
package melon.android.utils.nestfulllistview;

import java.util.ArrayList;
import java.util.List;

/**
 * NestFullListView 的适配器: 每一项用同一个布局, 子类在 onBind 里绑定数据
 * 数据为 null 时当作空列表
 */
public abstract class NestFullListViewAdapter<T> {
    private final int itemLayoutId;
    private final List<T> datas;

    public NestFullListViewAdapter(int itemLayoutId, List<T> datas) {
        this.itemLayoutId = itemLayoutId;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * pos indexes getDatas(); the holder wraps a row inflated just for this call.
     */
    public abstract void onBind(int pos, T t, NestFullViewHolder holder);
}
