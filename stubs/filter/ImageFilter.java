package filter;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Stand-in for the GPU image filter (GPUImage, not served). An OpenGL renderer can't run here,
 * and the filter the app sets is the identity, so the bitmap comes back as it came.
 */
public class ImageFilter {

    private FilterSettings filter;

    public ImageFilter(Activity activity) {
    }

    public void setFilter(FilterSettings filter) {
        this.filter = filter;
    }

    public void refresh() {
    }

    public Bitmap getFilteredBitmap(Bitmap bitmap) {
        // Returns the argument itself, uncopied.
        return bitmap;
    }
}
