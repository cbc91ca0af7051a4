/*
 * Shows color swatches from an array of color strings, one per position. Cells are reused through
 * a view holder kept in each view's tag, and each bind parses the string and paints it as the
 * swatch background.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ColorAdapter extends BaseAdapter {

    private Context context;
    private final String[] colors;

    public ColorAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public class ViewHolder {
        ImageView swatch;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false gives the cell its layout params without
            // adding it to the parent yet.
            view = mInflater.inflate(LayoutIds.imageItemLayout, parent, false);
            holder = new ViewHolder();
            holder.swatch = view.findViewById(ViewIds.itemImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // an unknown string, so every entry must parse.
        holder.swatch.setBackgroundColor(Color.parseColor(colors[position]));
        return view;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Offers no item object or stable id; callers work from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
