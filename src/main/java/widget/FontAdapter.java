/*
 * Lists font choices and draws each label in its own typeface, loaded from the app assets. Callers
 * in the package set selectedIndex and refresh the list to move the highlight. Unlike the other
 * adapters here, getItem returns real data, the font asset path at a position.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {
    /**
     * -1 means no row is highlighted; it is package-private so classes in this package can set it
     * directly.
     */
    int selectedIndex = -1;
    private Context context;
    private final String[] fonts;



    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    public class ViewHolder {
        TextView label;
        RelativeLayout background;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(LayoutIds.fontItemLayout, null);
            holder = new ViewHolder();

            holder.background = view.findViewById(ViewIds.fontItemBackground);
            holder.label = view.findViewById(ViewIds.fontItemLabel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A new Typeface is created from the asset path on every bind, and a path missing from the
        // assets makes createFromAsset throw.
        holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));

        // Reset first because a recycled cell may still carry the highlight of another position.
        holder.background.setBackgroundColor(Color.TRANSPARENT);
        // Example: with selectedIndex 2, only the row at position 2 gets the grey tint, and every
        // other row stays transparent.
        if (selectedIndex >= 0 && position == selectedIndex) {
            //set selection color
            holder.background.setBackgroundColor(Color.parseColor("#6c7a89"));
        }
        return view;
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
        return 0;
    }
}
