/*
 * Tests the native resource call and ByteImageView, which shows a raw resource as a thumbnail and
 * releases it when detached.
 */
package com.ixlarel.covermaker.main;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixlarel.covermaker.utility.ByteImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JniUtilsTest {

    @Test
    public void nativeLibraryReturnsTheRawImageAsStoredAndTheThumbnailShowsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] stored = Files.readAllBytes(Paths.get("src/main/res/raw/bg_wood3.png"));
        // The native call must return exactly the bytes of the raw resource file.
        assertArrayEquals(stored, JniUtils.decryptResourceJni(context, "bg_wood3"));

        ByteImageView thumbnail = new ByteImageView(context);
        thumbnail.setViewParams("bg_wood3");
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The thumbnail shows the image at a width of 24.
        assertEquals(24, shown.getWidth());
        // Detaching clears the drawable and recycles the bitmap it showed.
        thumbnail.onDetachedFromWindow();
        assertNull(thumbnail.getDrawable());
        assertTrue(shown.isRecycled());
    }
}
