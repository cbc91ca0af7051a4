/*
 * Robolectric tests with native graphics for the BitmapUtils helpers: picking a gallery image and
 * decoding it upright at display size, fitting and sampling sizes, sharing a saved image through
 * the FileProvider, and tiling a drawable. The test class is the OnResultListener, so the picking
 * path delivers its bitmap into the picked field, which the assertions then read.
 * DisplayConfig.scales is static state that one test sets and the After method resets to zero.
 */
package app.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import listener.DisplayConfig;
import listener.OnResultListener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest implements OnResultListener {
  /**
   * A fully set-up activity, so it can start activities for a result and supply a content resolver
   * and a cache directory.
   */
  final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  Bitmap picked;

  /**
   * The assertions read picked right after handleActivityResult, so the test relies on the bitmap
   * arriving before that call returns.
   */
  @Override public void onBitmapResult(Bitmap bitmap) { picked = bitmap; }

  /**
   * The scales array is static, so values set in one test would otherwise carry over into later
   * tests in the same run.
   */
  @After public void resetScales() {
    DisplayConfig.scales[0] = 0f;
    DisplayConfig.scales[1] = 0f;
  }

  @Test public void galleryPickIsDecodedToDisplaySizeAndTurnedUpright() throws Exception {
    // 400x200, left half red, right half blue, stored with "turn 90 degrees clockwise to view"
    Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.BLUE);
    Paint red = new Paint();
    red.setColor(Color.RED);
    new Canvas(photo).drawRect(0, 0, 200, 200, red);
    File file = new File(activity.getCacheDir(), "photo.jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    ExifInterface exif = new ExifInterface(file.getPath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();
    // the gallery hands back a MediaStore Uri
    ContentValues row = new ContentValues();
    row.put(Media.DISPLAY_NAME, "photo.jpg");
    Uri chosen = activity.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
    try (OutputStream out = activity.getContentResolver().openOutputStream(chosen)) {
      Files.copy(file.toPath(), out);
    }
    // The expected result is 50x100: the 400x200 photo fitted to 100x50 and then given the quarter
    // turn from its orientation tag.
    DisplayConfig.scales[0] = 100f;
    DisplayConfig.scales[1] = 50f;

    BitmapUtils.pickImage(activity, "Select picture", this);
    ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
    // handleActivityResult is later called with this same request code.
    assertEquals(907, chooser.requestCode);
    // The chooser wraps the actual pick intent as its EXTRA_INTENT.
    Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    // Stands in for the gallery returning the MediaStore Uri chosen above.
    BitmapUtils.handleActivityResult(907, Activity.RESULT_OK, new Intent().setData(chosen));

    assertEquals(50, picked.getWidth());
    assertEquals(100, picked.getHeight());
    // A clockwise quarter turn moves the red left half to the top, so near the top is red and near
    // the bottom is blue; nearest absorbs JPEG colour drift.
    assertEquals(Color.RED, nearest(picked.getPixel(25, 10)));
    assertEquals(Color.BLUE, nearest(picked.getPixel(25, 90)));
  }

  /**
   * Reduces a pixel to pure red or pure blue by whichever channel is larger; a tie goes to blue.
   */
  static int nearest(int c) {
    return Color.red(c) > Color.blue(c) ? Color.RED : Color.BLUE;
  }

  @Test public void scaleBitmapToFitKeepsAspectRatio() {
    // 400x200 into 300x300 scales both sides by 300/400 = 0.75, giving 300x150; the tall case
    // mirrors it as 150x300.
    Bitmap wide = BitmapUtils.scaleBitmapToFit(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 300, 300);
    assertEquals(Arrays.asList(300, 150), Arrays.asList(wide.getWidth(), wide.getHeight()));
    Bitmap tall = BitmapUtils.scaleBitmapToFit(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888), 300, 300);
    assertEquals(Arrays.asList(150, 300), Arrays.asList(tall.getWidth(), tall.getHeight()));
  }

  @Test public void sampleSizeForATinyScaleIsTheLongestSide() {
    // a scale of 0.001 asks 400x200 for a size of 0
    assertEquals(400, BitmapUtils.calculateInSampleSize(400, 200, (int) (400 * 0.001f)));
  }

  @Test public void shareFileOffersTheSavedImageThroughTheFileProvider() throws Exception {
    Uri image = MediaFileHelper.saveImage(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "cover.png", "Cover Photo Maker").uri;

    // FileProvider keeps its roots in a static cache, and each test has its own external storage
    Field roots = FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
    BitmapUtils.shareFile(activity, image, "Cover Photo Maker", "Made with ", false, MediaFileHelper.MediaType.IMAGE);
    Intent chooser = null;
    // Polls up to 500 times at 10 ms for the chooser, so it may be started after shareFile
    // returns; idling the main looper then runs any work posted to it.
    for (int i = 0; i < 500 && (chooser = shadowOf(activity).getNextStartedActivity()) == null; i++) Thread.sleep(10);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/*", send.getType());
    // The shared text is the given prefix followed by the app's store link.
    assertEquals("Made with https://play.google.com/store/apps/details?id=com.ixlarel.covermaker", send.getStringExtra(Intent.EXTRA_TEXT));
    Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The stream is offered under the app's FileProvider authority rather than the MediaStore Uri
    // that was saved.
    assertEquals("com.ixlarel.covermaker.provider", shared.getAuthority());
    // A decoded width of 40 shows the provider serves the saved image's bytes.
    assertEquals(40, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(shared)).getWidth());
  }

  @Test public void createPatternBitmapTilesTheDrawable() {
    int star = android.R.drawable.star_big_on;
    Bitmap tile = BitmapFactory.decodeResource(activity.getResources(), star);
    int w = tile.getWidth(), h = tile.getHeight();
    // Two full tiles plus 3 pixels across and one tile plus 3 down, so both axes wrap into a
    // partial tile; every pixel must equal the tile pixel at x mod w, y mod h.
    Bitmap pattern = BitmapUtils.createPatternBitmap(activity, star, 2 * w + 3, h + 3);
    for (int y = 0; y < h + 3; y++) {
      for (int x = 0; x < 2 * w + 3; x++) {
        assertEquals(tile.getPixel(x % w, y % h), pattern.getPixel(x, y));
      }
    }
  }
}
