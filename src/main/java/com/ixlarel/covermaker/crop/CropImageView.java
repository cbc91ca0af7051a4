package com.ixlarel.covermaker.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop view of the crop screens: edmodo's cropper, plus a switch that freezes the crop window
 * and the crop rectangle in the bitmap's own pixels.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false hides the crop window, which then takes no touches, so the whole picture (a canvas
     * already made at the chosen ratio) is what gets cropped.
     */
    public void setCropEnabled(boolean enabled) {
        // INVISIBLE keeps the overlay in the layout, but it is neither drawn nor touched until
        // shown again.
        findViewById(com.edmodo.cropper.R.id.CropOverlayView).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * x and y are the left and top of that rectangle, so x + width is its right edge.
     */
    public float getActualCropX() {
        return getActualCropRect().left;
    }

    public float getActualCropY() {
        return getActualCropRect().top;
    }

    public float getActualCropWidth() {
        return getActualCropRect().width();
    }

    public float getActualCropHeight() {
        return getActualCropRect().height();
    }
}
