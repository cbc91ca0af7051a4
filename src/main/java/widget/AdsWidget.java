package widget;

import android.graphics.Typeface;
import android.view.View;

/**
 * The "more apps" box: a header over the grid of apps.
 */
public interface AdsWidget {
    void setBackgroundColor(int color);

    void setHeaderText(String text);

    void setHeaderBackgroundColor(int color);

    void setHeaderTextColor(int color);

    void setHeaderTextSize(float size);

    void setHeaderTextTypeface(Typeface typeface);

    void setHeaderVisibility(int visibility);

    /**
     * In AdsWidgetImpl each added view goes below the header, in the order of the calls.
     */
    void addAdView(View view);

    void setVisibility(int visibility);
}
