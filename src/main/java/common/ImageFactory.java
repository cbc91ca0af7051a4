package common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sizes for fitting a ratio into a canvas, and texture canvases built from the bundled images.
 */
public class ImageFactory {

    /**
     * The largest width x height of ratio ratioWidth:ratioHeight that fits in canvasWidth x
     * canvasHeight, truncated to whole pixels. For 2:1 in 1080x1920 that is 1080x540.
     */
    public static int[] fitDimensions(float ratioWidth, float ratioHeight, float canvasWidth, float canvasHeight) {
        // The smaller factor wins so both sides fit. For 1:1 in 1080x1920 the factors are 1080 and
        // 1920, so the result is 1080x1080.
        float scale = Math.min(canvasWidth / ratioWidth, canvasHeight / ratioHeight);
        return new int[]{(int) (ratioWidth * scale), (int) (ratioHeight * scale)};
    }

    /** Fits an image of width x height into the canvas, as fitDimensions does for a ratio. */
    public static int[] getResizeDimensions(int width, int height, float canvasWidth, float canvasHeight) {
        return fitDimensions(width, height, canvasWidth, canvasHeight);
    }

    /**
     * A width x height bitmap tiled with the named texture, the tiles as wide as CropActivity
     * makes them for a canvas of this width (half of 70%).
     */
    public static Bitmap loadTexture(Context context, String name, int width, int height) {
        // The cast comes before halving, so the result is whole pixels: width 1080 gives 756/2 =
        // 378, and width 1001 gives 700/2 = 350.
        int tileWidth = (int) (width * 0.7) / 2;
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return FontUtils.createTextureBitmap(context, name, canvasBitmap, tileWidth);
    }
}
