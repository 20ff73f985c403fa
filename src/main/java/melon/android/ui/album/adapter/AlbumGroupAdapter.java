/*
 * Shows a list of image albums, one row per album, with a cover image, the folder name and the
 * image count. The constructor takes the album list and works out a cover size from the screen
 * width. getView reuses recycled rows through a view holder stored in the row's tag. It then fills
 * the row from getAlbum and starts loading the cover asynchronously through ImageLoader.
 */
package melon.android.ui.album.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.ImageLoader;

import java.util.List;

import melon.android.R;

import utils.BitmapUtils;
import utils.display.DisplayUtils;
import utils.image.ImageOptions;
import utils.model.ablum.ImageGroup;

public class AlbumGroupAdapter extends BaseAdapter {
    private Context context = null;
    private List<ImageGroup> albums = null;
    /**
     * Largest cover size in pixels, a quarter of the screen width; for example, a 1080 px wide
     * screen gives 1080 / 4 = 270.
     */
    private int imageSize;

    public AlbumGroupAdapter(Context context, List<ImageGroup> albums) {
        this.albums = albums;
        this.context = context;
        Point displayWH = DisplayUtils.getScreenSize(context);
        imageSize = displayWH.x / 4;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    /**
     * 根据索引获取相册
     */
    public ImageGroup getAlbum(int position) {
        // Out-of-range positions give null instead of throwing, and getView skips filling a row
        // when it gets null.
        if (position < 0 || position >= albums.size())
            return null;
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A null convertView means the list has no recycled row, so a new one is inflated and its
        // child views are cached in a holder. A recycled row gets its holder back from the tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.image_group_item, null);
            holder.cover = convertView.findViewById(R.id.group_item_image_iv);
            holder.title = convertView.findViewById(R.id.group_item_title_tv);
            holder.count = convertView.findViewById(R.id.group_item_count_tv);

            // The size limit is set once, when the row is created, so recycled rows keep it.
            holder.cover.setMaxWidth(imageSize);
            holder.cover.setMaxHeight(imageSize);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ImageGroup group = getAlbum(position);

        if (group != null) {
            String path = group.getFirstImagePath();
            holder.title.setText(group.getDirName());
            holder.count.setText(context.getString(R.string.image_count, group.getImageCount()));
            // The cover's tag is set to this album's path on every bind, so a recycled ImageView
            // always carries the path of the album it now shows.
            holder.cover.setTag(path);
            ImageLoader.getInstance().displayImage(BitmapUtils.toFileUri(path), holder.cover, ImageOptions.iconOptions);
        }
        return convertView;
    }

    static class GroupViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView count;
    }

}
