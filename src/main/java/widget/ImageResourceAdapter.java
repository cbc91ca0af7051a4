/*
 * Shows one drawable per position from an array of resource ids, reusing inflated cells through a
 * view holder kept in each view's tag.
 */
package widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageResourceAdapter extends BaseAdapter {

    private Context context;
    private final int[] resourceIds;


    public ImageResourceAdapter(Context context, int[] resourceIds) {
        this.context = context;
        this.resourceIds = resourceIds;

    }

    public class ViewHolder {
        ImageView image;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        // convertView is null only when there is no cell to recycle, so inflation happens about
        // once per visible cell.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(LayoutIds.imageItemLayout, parent, false);
            holder = new ViewHolder();
            holder.image = view.findViewById(ViewIds.itemImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The image is set on every bind, since a recycled cell still shows its previous resource.
        holder.image.setImageResource(resourceIds[position]);
        return view;
    }

    @Override
    public int getCount() {
        return resourceIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Offers no item object or id; callers index resourceIds by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
