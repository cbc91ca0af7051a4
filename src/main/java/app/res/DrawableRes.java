package app.res;

import com.ixlarel.covermaker.R;

/**
 * Drawables of the image-text item.
 */
public final class DrawableRes {

    /** A shape; the presenter sets its colours, stroke and corners per checked state. */
    public static final int itemBackground = R.drawable.itl_item_background;
    public static final int checkedIcon = R.drawable.itl_checked_icon;
    public static final int uncheckedIcon = R.drawable.itl_unchecked_icon;

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private DrawableRes() {
    }
}
