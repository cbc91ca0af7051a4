/*
 * Builds the "more apps" box as a vertical LinearLayout with a centred header TextView as its
 * first child; every view passed to addAdView is stacked below it. The interface's
 * setBackgroundColor and setVisibility are satisfied by the methods LinearLayout already inherits
 * from View, which is why no override appears for them. The header methods only forward to the
 * header view.
 */
package widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlarel.covermaker.R;

import moreapps.ads.AdsView;

/**
 * A header over the app grid. It starts hidden unless enabled; AdsViewImpl shows it once its items
 * are loaded.
 */
public class AdsWidgetImpl extends LinearLayout implements AdsWidget {
    private final TextView header;

    public AdsWidgetImpl(Context context, boolean enabled, AdsView adsView) {
        super(context);
        setOrientation(VERTICAL);
        // as wide as the box it goes into, which MoreAppsAdManager adds it to without layout params
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // When the widget is not enabled it starts as GONE and takes no space until something
        // makes it visible.
        setVisibility(enabled ? VISIBLE : GONE);

        header = new TextView(context);
        header.setText(R.string.more_apps);
        header.setGravity(Gravity.CENTER);
        // Converts 8 dp to pixels for the current screen; for example, at a density of 2.0 it
        // becomes 16 px on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        header.setPadding(padding, padding, padding, padding);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setHeaderText(String text) {
        header.setText(text);
    }

    @Override
    public void setHeaderBackgroundColor(int color) {
        header.setBackgroundColor(color);
    }

    @Override
    public void setHeaderTextColor(int color) {
        header.setTextColor(color);
    }

    @Override
    public void setHeaderTextSize(float size) {
        header.setTextSize(size);
    }

    @Override
    public void setHeaderTextTypeface(Typeface typeface) {
        header.setTypeface(typeface);
    }

    @Override
    public void setHeaderVisibility(int visibility) {
        header.setVisibility(visibility);
    }

    @Override
    public void addAdView(View view) {
        // Added without layout params, each view uses LinearLayout's defaults and appears after
        // the header and any views added before it.
        addView(view);
    }
}
