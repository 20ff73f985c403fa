/*
 * Shows a grid of image paths with a checkbox each, and lets the user select paths up to a
 * maximum. The selection list comes from the caller and is changed in place, so the caller sees
 * every change. Tapping the select area calls trySelect or deselect, flips the checkbox, then
 * reports the new count to the listener. Tapping the image opens ImageActivity for that path.
 */
package melon.android.ui.album.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.core.ImageLoader;

import java.util.ArrayList;

import melon.android.R;
import melon.android.ui.album.ImageActivity;

import utils.BitmapUtils;
import utils.display.DisplayUtils;
import utils.image.ImageOptions;

public class ImageListAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * The caller's list, shared rather than copied; trySelect and deselect add to it and remove
     * from it directly.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * A value of zero or less turns the limit off, because trySelect only checks the limit when
     * maxCount > 0.
     */
    private int maxCount = Integer.MIN_VALUE;
    private OnSelectionChangeListener listener;
    private int imageSize;

    public ImageListAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedPaths, OnSelectionChangeListener listener, int maxCount) {
        this.paths = paths;
        this.context = context;
        this.selectedPaths = selectedPaths;
        this.listener = listener;
        this.maxCount = maxCount;
        Point displayWH = DisplayUtils.getScreenSize(context);
        // Thumbnail size limit, a fifth of the screen width; 1080 px gives 216.
        imageSize = displayWH.x / 5;
    }

    @Override
    public int getCount() {
        // A null path list shows as an empty grid.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    /**
     * 根据索引获取路径
     */
    public String getPath(int position) {
        if (position < 0 || position >= paths.size())
            return null;
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.image_list_item, null);
            holder.image = convertView.findViewById(R.id.list_item_iv);
            holder.checkBox = convertView.findViewById(R.id.list_item_cb);
            holder.selectView = convertView.findViewById(R.id.list_select);

            holder.image.setMaxWidth(imageSize);
            holder.image.setMaxHeight(imageSize);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        final String path = getPath(position);
        holder.image.setTag(path);

        ImageLoader.getInstance().displayImage(BitmapUtils.toFileUri(path), holder.image, ImageOptions.iconOptions);

        // The checkbox is cleared first because a recycled row still holds the last state it
        // showed. The loop then checks it only if this path is in the selection.
        holder.checkBox.setChecked(false);
        for (String selectedPath : selectedPaths) {
            if (selectedPath.equals(path)) {
                holder.checkBox.setChecked(true);
            }
        }

        final ImageViewHolder viewHolder = holder;
        // The listener is set again on every bind so that it captures this position's path and not
        // the one the recycled row showed before.
        holder.selectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isChecked = viewHolder.checkBox.isChecked();
                if (!isChecked) {
                    // When the limit is reached, trySelect returns true and the click ends here.
                    // The checkbox stays unchecked and the listener is not called.
                    if (trySelect(path))
                        return;
                } else {
                    deselect(path);
                }
                // The checkbox is flipped only after the selection list has changed, so the count
                // passed to the listener matches the boxes shown.
                viewHolder.checkBox.setChecked(!isChecked);
                listener.onCountChanged(selectedPaths.size());
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageActivity.start(context, path);
            }
        });

        return convertView;
    }

    /**
     * 根据容量尝试选择
     *
     * @return 已达到上限时返回 true
     */
    private boolean trySelect(String path) {
        // A path that is already selected is not added again, but false is still returned, so the
        // checkbox gets checked.
        if (selectedPaths.contains(path)) {
            return false;
        }
        // For example, with maxCount 9 and 9 paths already selected, the user sees a toast,
        // nothing is added, and true tells onClick to stop.
        if (maxCount > 0 && selectedPaths.size() >= maxCount) {
            Toast.makeText(context, context.getString(R.string.max_count_tip, maxCount), Toast.LENGTH_LONG).show();
            return true;
        }

        selectedPaths.add(path);
        return false;
    }

    /**
     * 取消选中一个路径
     */
    private void deselect(String path) {
        // Removes only the first matching entry.
        selectedPaths.remove(path);
    }

    /**
     * 获取选择的路径
     */
    public ArrayList<String> getSelected() {
        // Returns the same list object the adapter changes, not a copy.
        return selectedPaths;
    }

    /**
     * 封装item
     */
    static class ImageViewHolder {
        public ImageView image;
        public CheckBox checkBox;
        private View selectView;
    }

    /**
     * Called after each checkbox flip, with the size of the selection list at that moment.
     */
    public interface OnSelectionChangeListener {
        void onCountChanged(int count);
    }
}
