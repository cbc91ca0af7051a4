package screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore.Images.Media;
import app.image.MediaFileHelper;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: waiting for the main thread, the storage grant, a saved image. */
final class Screens {
  static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  static void grantStorage() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
  }

  /** Runs the main looper until the condition holds (background work posts back to it). */
  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // Up to 200 rounds of 50 ms, about 10 s, before the assert fails. The condition is checked
    // again before sleeping, so a condition that is already met costs no wait.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (!done.getAsBoolean()) Thread.sleep(50);
    }
    assertTrue(done.getAsBoolean());
  }

  static Dialog dialog() {
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowDialog.getLatestDialog();
  }

  static void click(Dialog dialog, int id) {
    dialog.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void click(Activity activity, int id) {
    View view = activity.findViewById(id);
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Saves an image the way the editor does, into Pictures/Cover Photo Maker, added at the given time. */
  static Uri savedImage(String name, long addedSeconds) throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The 40 by 30 size is what the share test later waits for as the decoded source width.
    Uri uri = MediaFileHelper.saveImage(context, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), name, "Cover Photo Maker").uri;
    ContentValues values = new ContentValues();
    // Folder and time are set after the save, so queries by bucket or by date added see the values
    // the test chose.
    values.put(Media.BUCKET_DISPLAY_NAME, "Cover Photo Maker");
    values.put(Media.DATE_ADDED, addedSeconds);
    context.getContentResolver().update(uri, values, null, null);
    return uri;
  }
}
