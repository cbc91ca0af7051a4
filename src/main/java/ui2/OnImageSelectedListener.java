package ui2;

import android.graphics.drawable.GradientDrawable;

/**
 * The background picker's pages report to their host through this: a background, colour or
 * gradient chosen (loadBitmap true builds it and opens the crop screen), and a grid scrolled.
 */
public interface OnImageSelectedListener {
    /**
     * orientation, colors, gradientType and radius matter for profile "Gradient"; GradientFragment
     * passes empty strings for the names.
     */
    void onImageSelected(String backgroundName, String profile, String selectedName, boolean loadBitmap,
                         GradientDrawable.Orientation orientation, int[] colors, String gradientType, int radius);

    void onGridScrolled(boolean scrolled);
}
