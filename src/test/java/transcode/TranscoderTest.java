/*
 * Tests the bytes transcoders and the transcoder registry. A 5×3 red bitmap is encoded to PNG
 * bytes and decoded back to check its size and colour. The drawable transcoder encodes a
 * BitmapDrawable but gives null for a ColorDrawable. The registry gives the identity transcoder
 * when the wanted class is a supertype, gives the first transcoder registered for a pair, and
 * throws IllegalArgumentException for a pair it doesn't know.
 */
package transcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import options.Options;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranscoderTest {
    private static Bitmap red() {
        // Width 5 and height 3 differ, so the checks below can tell the two sides apart.
        Bitmap bitmap = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private static Bitmap decode(Resource<byte[]> bytes) {
        // getSize is used as the byte count to decode.
        return BitmapFactory.decodeByteArray(bytes.get(), 0, bytes.getSize());
    }

    @Test
    public void bitmapBecomesBytesThatDecodeBackAndIsRecycled() {
        Bitmap source = red();
        Resource<byte[]> bytes = new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 100)
                .transcode(BitmapResource.obtain(source, new BitmapPoolAdapter()), new Options());
        Bitmap back = decode(bytes);
        assertEquals(5, back.getWidth());
        assertEquals(Color.RED, back.getPixel(2, 1));
        // The transcoder must recycle the source bitmap once it is encoded.
        assertTrue(source.isRecycled());
    }

    @Test
    public void drawableBecomesBytesOnlyWhenItHoldsABitmap() {
        DrawableBytesTranscoder transcoder = new DrawableBytesTranscoder(
                new BitmapPoolAdapter(), new BitmapBytesTranscoder(), new GifBytesTranscoder());
        Drawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), red());
        Bitmap back = decode(transcoder.transcode(new SimpleResource<>(drawable), new Options()));
        assertEquals(3, back.getHeight());
        // The red channel may be up to 2 away from 255.
        assertEquals(255, Color.red(back.getPixel(2, 1)), 2f);
        // A ColorDrawable holds no bitmap, so no bytes come back.
        assertNull(transcoder.transcode(new SimpleResource<Drawable>(new ColorDrawable(Color.RED)), new Options()));
    }

    @Test
    public void registryPicksIdentityThenFirstMatchElseThrows() {
        TranscoderRegistry registry = new TranscoderRegistry();
        BitmapBytesTranscoder first = new BitmapBytesTranscoder();
        registry.register(Bitmap.class, byte[].class, first);
        registry.register(Bitmap.class, byte[].class, new BitmapBytesTranscoder());
        // Every Bitmap is already an Object, so the identity transcoder is returned with nothing
        // registered for that pair.
        assertSame(UnitTranscoder.get(), registry.get(Bitmap.class, Object.class));
        // The first transcoder registered for a pair wins over later ones.
        assertSame(first, registry.get(Bitmap.class, byte[].class));
        // Two registrations of the same pair still give a single class in the list.
        assertEquals(1, registry.getTranscodeClasses(Bitmap.class, byte[].class).size());
        try {
            registry.get(Drawable.class, byte[].class);
            // Reached only if get returns instead of throwing for a pair that was never
            // registered.
            throw new AssertionError("no transcoder for Drawable");
        } catch (IllegalArgumentException expected) {
        }
    }
}
