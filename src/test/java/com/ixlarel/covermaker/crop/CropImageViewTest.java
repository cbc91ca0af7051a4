/*
 * Tests that CropImageView reports its crop window in bitmap pixels, crops the matching pixels,
 * and ignores touch drags while cropping is disabled. Layout is done by hand so the view has a
 * 400x400 size before the aspect ratio is fixed.
 */
package com.ixlarel.covermaker.crop;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    /**
     * Sends a down, a move and an up 10 ms apart with one down time, so the view sees a single
     * drag gesture.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void squareCropIsMeasuredInBitmapPixelsAndFrozenWhenDisabled() {
        // 200x100: left half red, right half blue, centred unscaled in a 400x400 view
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) bitmap.setPixel(x, y, Color.BLUE);
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        view.setImageBitmap(bitmap);
        // Measuring and laying out at exactly 400x400 gives the view the size the crop window is
        // computed from.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setFixedAspectRatio(true);
        view.setAspectRatio(1, 1);

        // The bitmap spans view x 100 to 300, so the largest centred square is 100x100 at bitmap x
        // 50 to 150, y 0 to 100.
        assertEquals(50f, view.getActualCropX(), 0.5f);
        assertEquals(0f, view.getActualCropY(), 0.5f);
        assertEquals(100f, view.getActualCropWidth(), 0.5f);
        assertEquals(100f, view.getActualCropHeight(), 0.5f);
        Bitmap cropped = view.getCroppedImage();
        // Cropped x 10 is bitmap x 60, in the red half; cropped x 90 is bitmap x 140, in the blue
        // half.
        assertEquals(Color.RED, cropped.getPixel(10, 50));
        assertEquals(Color.BLUE, cropped.getPixel(90, 50));

        // the crop window's top-left corner is at (150,150) in the view
        view.setCropEnabled(false);
        drag(view, 150, 150, 180, 180);
        // With cropping disabled the drag leaves the width at 100.
        assertEquals(100f, view.getActualCropWidth(), 0.5f);
        view.setCropEnabled(true);
        drag(view, 150, 150, 180, 180);
        // Once enabled, dragging the top-left corner 30 pixels inwards shrinks the window below
        // 90.
        assertTrue(view.getActualCropWidth() < 90f);
    }
}
