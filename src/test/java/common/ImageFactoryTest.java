/*
 * Checks ImageFactory's sizing helpers against worked numbers and checks that loadTexture tiles a
 * raw bitmap over a requested size. It runs under Robolectric's native graphics, so pixel reads
 * are real.
 */
package common;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlarel.covermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFactoryTest {

    @Test
    public void fitsTheRatioInsideTheCanvas() {
        // 2:1 in 1080x1920 is limited by width: 1080 wide, 1080/2 = 540 high. 3:4 in 1000x500 is
        // limited by height: 500 high, 500*3/4 = 375 wide.
        assertArrayEquals(new int[]{1080, 540}, ImageFactory.fitDimensions(2f, 1f, 1080f, 1920f));
        assertArrayEquals(new int[]{375, 500}, ImageFactory.fitDimensions(3f, 4f, 1000f, 500f));
        // 1080*9/16 = 607.5 comes back as 607, so the fraction is dropped. 1:1 in 1000x1752 is
        // held to the 1000 width.
        assertArrayEquals(new int[]{1080, 607}, ImageFactory.getResizeDimensions(16, 9, 1080f, 1752f));
        assertArrayEquals(new int[]{1000, 1000}, ImageFactory.getResizeDimensions(1, 1, 1000f, 1752f));
    }

    @Test
    public void textureIsTiledAtThirtyFivePercentOfTheWidth() {
        // bg_texture2 is a 24x24 square in one colour on another; the tiles here are 48 wide
        Context context = RuntimeEnvironment.getApplication();
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.raw.bg_texture2);
        Bitmap texture = ImageFactory.loadTexture(context, "bg_texture2", 140, 100);
        assertEquals(140, texture.getWidth());
        assertEquals(100, texture.getHeight());
        // In both columns, a point just inside the second tile row (y 49) must carry the source's
        // (0,0) colour. The centre of the tile beneath must carry the source's (12,12) colour.
        for (int tile = 0; tile < 2; tile++) {
            assertEquals(source.getPixel(0, 0), texture.getPixel(tile * 48 + 1, 49));
            assertEquals(source.getPixel(12, 12), texture.getPixel(tile * 48 + 24, 48 + 24));
        }
        // This guards the checks above: if the two source colours were equal, a misplaced tile
        // would go unnoticed.
        assertNotEquals(source.getPixel(0, 0), source.getPixel(12, 12));
    }
}
