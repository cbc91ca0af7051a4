package listener;

import android.graphics.Bitmap;

/**
 * Gets the picked image decoded and turned upright; null when it could not be read.
 */
public interface OnResultListener extends DisplayConfig {
    /**
     * The bitmap may be null; check it before using it.
     */
    void onBitmapResult(Bitmap bitmap);
}
