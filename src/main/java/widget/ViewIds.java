package widget;

import com.ixlarel.covermaker.R;

/**
 * View ids of the widget adapters' item layouts (LayoutIds).
 */
public final class ViewIds {
    /**
     * Each field aliases an R.id, so renaming a layout view id breaks compilation here.
     */
    public static final int itemImage = R.id.item_image;
    public static final int fontItemBackground = R.id.font_item_background;
    public static final int fontItemLabel = R.id.font_item_label;
}
