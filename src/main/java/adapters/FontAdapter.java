/*
 * Supplies the rows of a font picker from an array of asset paths. Row 0 always uses the system
 * default typeface, so fonts[0] is never loaded. Every other row builds its Typeface from assets
 * each time it is drawn. One row can be highlighted, and setSelectedPosition redraws the list to
 * move the highlight.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlarel.covermaker.R;

public class FontAdapter extends BaseAdapter {
    private Context context;
    int selectedPosition = -1;
    private final String[] fonts;

    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // New rows are inflated without a parent, and their views are cached in a FontHolder
            // stored as the tag.
            convertView = inflater.inflate(R.layout.libtext_grid_assets_main, null);
            holder = new FontHolder();
            holder.layout = convertView.findViewById(R.id.layItem);
            holder.text = convertView.findViewById(R.id.grid_text);
            convertView.setTag(holder);
        } else {
            holder = (FontHolder) convertView.getTag();
        }

        // The typeface is rebuilt from assets on every getView call; nothing here caches it.
        if (position == 0)
            holder.text.setTypeface(Typeface.DEFAULT);
        else
            holder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));

        // Reset first because a reused view may still show the highlight from another row.
        holder.layout.setBackgroundColor(Color.TRANSPARENT);

        // A negative selectedPosition, such as the initial -1, highlights nothing.
        if (selectedPosition >= 0 && position == selectedPosition) {
            holder.layout.setBackgroundColor(Color.parseColor("#91a5b9"));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public class FontHolder
    {
        TextView text;
        RelativeLayout layout;
    }

}
