package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for MaterialTabs' MaterialTab (it.neokree:MaterialTabs, not served): one tab of a
 * MaterialTabHost, a label with a listener and its position in the strip.
 */
public class MaterialTab {

    /** The host lays out the view and keeps the rest. */
    public final TextView view;
    public MaterialTabListener listener;
    public int position;
    public boolean active;

    public MaterialTab(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        setActive(false);
    }

    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setActive(boolean active) {
        this.active = active;
        view.setAlpha(active ? 1f : 0.6f);
    }
}
