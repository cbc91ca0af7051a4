/*
 * Builds the paywall's feature list as Android views. setFeatures keeps its own copy of the
 * strings, and each createView call makes a new vertical LinearLayout with one horizontal line per
 * string: a bullet, then the text. All styling is read from the PremiumConfig.Builder at the time
 * createView runs, so builder changes made before a call show in the view that call returns.
 */
package app.premium;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The paywall's list of premium features, one bulleted line each, styled by PremiumConfig.
 */
public class FeatureList {
    /**
     * A reference to the builder, not a snapshot; its package-private fields are read directly.
     */
    private final PremiumConfig.Builder config;
    private final List<String> features = new ArrayList<>();

    FeatureList(PremiumConfig.Builder config) {
        this.config = config;
    }

    /**
     * Replaces the list instead of appending to it. An empty list gives a padded layout with no
     * lines, and a null list makes addAll throw NullPointerException.
     */
    public void setFeatures(List<String> features) {
        this.features.clear();
        this.features.addAll(features);
    }

    public View createView() {
        Context context = config.context;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Padding is stored in dp and converted to pixels here.
        list.setPadding(dp(config.paddingLeft), dp(config.paddingTop), dp(config.paddingRight), dp(config.paddingBottom));
        // A null or empty font path keeps the TextView default; otherwise one typeface is loaded
        // from assets and shared by every line.
        Typeface typeface = config.font == null || config.font.isEmpty() ? null : Typeface.createFromAsset(context.getAssets(), config.font);
        for (String feature : features) {
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            ImageView bullet = new ImageView(context);
            // A bitmap bullet uses the set width and height and is tinted with bulletColor.
            // Without one, a filled oval in bulletColor is sized 2 × bulletRadius, so the default
            // radius 4 gives an 8 dp dot.
            if (config.bulletBitmap != null) {
                bullet.setImageBitmap(config.bulletBitmap);
                bullet.setColorFilter(config.bulletColor);
                line.addView(bullet, new LinearLayout.LayoutParams(dp(config.bulletWidth), dp(config.bulletHeight)));
            } else {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(config.bulletColor);
                bullet.setImageDrawable(dot);
                line.addView(bullet, new LinearLayout.LayoutParams(dp(2 * config.bulletRadius), dp(2 * config.bulletRadius)));
            }
            TextView text = new TextView(context);
            text.setText(feature);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
            // Text longer than lineCount lines (3 by default) is cut with an ellipsis at the end.
            text.setMaxLines(config.lineCount);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setPadding(dp(8), 0, 0, 0);
            if (typeface != null) {
                text.setTypeface(typeface);
            }
            line.addView(text);
            list.addView(line);
        }
        return list;
    }

    /**
     * Converts dp to pixels, rounding half up for positive values: 5 dp at density 1.5 is 7.5,
     * plus 0.5 is 8.0, which gives 8 px.
     */
    private int dp(float value) {
        return (int) (value * config.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
