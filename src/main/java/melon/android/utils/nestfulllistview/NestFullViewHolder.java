/*
 * Wraps one NestFullListView row in the RecyclerView ViewHolder so onBind can use its cached child
 * lookup and setText helpers.
 */
package melon.android.utils.nestfulllistview;

import android.view.View;

import utils.adapter.recyclerview.base.ViewHolder;

/**
 * NestFullListView 一行的 ViewHolder, 找子 View、设文字同 RecyclerView 的通用 ViewHolder
 */
public class NestFullViewHolder extends ViewHolder {

    public NestFullViewHolder(View convertView) {
        super(convertView);
    }
}
