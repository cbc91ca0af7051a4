/*
 * Shows ImageItem paths as image thumbnails in a list or grid. Each row's thumbnail height is
 * forced to the value given to the constructor. Images load through Glide with both its disk and
 * memory caches turned off. A reused row skips the load when it already shows the same path.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlarel.covermaker.R;

import java.util.List;

import ui2.ImageItem;

public class ImageListAdapter extends ArrayAdapter<ImageItem> {
    Context context;
    int thumbnailHeight;

    public ImageListAdapter(Context context, List<ImageItem> items, int thumbnailHeight) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, items);

        this.context = context;
        this.thumbnailHeight = thumbnailHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ImageListHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.picker_default_thumbnail, null);
            holder = new ImageListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageListHolder) convertView.getTag();
        }

        String item = getItem(position).getImagePath();

        // The height is applied on every bind, so reused rows also get it.
        holder.thumbnail.getLayoutParams().height = thumbnailHeight;

        // The holder remembers the last path it loaded. Calling getView again for the same item
        // does not restart the load, while a new path replaces it.
        if (holder.path == null || !holder.path.equals(item)) {
            holder.path = item;

            // With no disk or memory cache, every load reads the image from its source again.
            Glide.with(context)
                    .load(item)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .into(holder.thumbnail);
        }

        return convertView;
    }

    class ImageListHolder {
        ImageView thumbnail;
        String path;

        public ImageListHolder(View view) {
            thumbnail = view.findViewById(R.id.thumbnail_image);
        }
    }
}
