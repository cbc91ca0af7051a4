/*
 * Decodes a drawable in two passes. The first pass reads only the bounds, which
 * BitmapUtils.calculateInSampleSize turns into a sample size against the larger requested side;
 * the second pass decodes at that size.
 */
package imaging;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.image.BitmapUtils;

/** Decodes a drawable resource at about the size asked for (the layer list's preview swatches). */
public class SampledBitmapDecoder {

    public static Bitmap decodeSampledBitmap(Activity activity, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), resId, options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, Math.max(reqWidth, reqHeight));
        // This must be reset, or the second pass would also read only the bounds and return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(activity.getResources(), resId, options);
    }
}
