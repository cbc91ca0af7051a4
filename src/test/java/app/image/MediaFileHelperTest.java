/*
 * Tests MediaFileHelper against MediaStore: saving bitmaps, listing one folder's images by date,
 * deleting by Uri and deleting cache files by path. The class is its own DeleteCallback, so each
 * delete leaves "ok" or the failure message in outcome for the next assertion.
 */
package app.image;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import app.callback.DeleteCallback;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// MediaStore calls go to Robolectric's FakeMediaProvider, which keeps rows in SQLite and files
// under the emulated external storage. It names a row's bucket after the first folder of its
// relative path (Pictures) where MediaProvider takes the file's own folder, so save() sets that.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaFileHelperTest implements DeleteCallback {
  final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Both cases of each extension, passed as the filter for listing.
   */
  final String[] extensions = {"jpg", "png", "jpeg", "JPG", "PNG", "JPEG"};
  String outcome;

  @Override public void onSuccess() { outcome = "ok"; }
  @Override public void onFailure(String message) { outcome = message; }

  /**
   * Saves a 40x30 bitmap under the given folder, asserts the success message and returns the new
   * row's Uri.
   */
  Uri save(String name, String folder) throws Exception {
    MediaFileHelper.SaveResult result =
        MediaFileHelper.saveImage(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), name, folder);
    assertEquals("Saved Successfully", result.message);
    ContentValues bucket = new ContentValues();
    bucket.put(Media.BUCKET_DISPLAY_NAME, folder);
    activity.getContentResolver().update(result.uri, bucket, null, null);
    return result.uri;
  }

  List<Uri> list() {
    // Lists only the app's folder, newest first, so the row saved under "Elsewhere" never appears.
    return MediaFileHelper.queryImageUris(activity, "Cover Photo Maker", extensions, MediaFileHelper.SortOrder.DATE_DESC);
  }

  @Test public void savedImagesAreListedNewestFirstAndDeletedByUri() throws Exception {
    ContentResolver resolver = activity.getContentResolver();
    Uri older = save("cover1.png", "Cover Photo Maker");
    Uri newer = save("cover2.jpg", "Cover Photo Maker");
    save("other.png", "Elsewhere");
    ContentValues aMinuteAgo = new ContentValues();
    // DATE_ADDED is in seconds, so this puts the older row one minute back and makes the DATE_DESC
    // order certain.
    aMinuteAgo.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000 - 60);
    resolver.update(older, aMinuteAgo, null, null);

    assertEquals(Arrays.asList(newer, older), list());
    // Decoding the stored bytes to a width of 40 shows the row points at the saved image.
    Bitmap stored = BitmapFactory.decodeStream(resolver.openInputStream(newer));
    assertEquals(40, stored.getWidth());

    MediaFileHelper.deleteUri(activity, older, this);
    assertEquals("ok", outcome);
    assertEquals(Arrays.asList(newer), list());

    // The app's FileProvider answers 0 rows for a file that is not there.
    MediaFileHelper.deleteUri(activity, Uri.parse("content://com.ixlarel.covermaker.provider/external/gone.png"), this);
    // The failure message reports how many media could not be deleted.
    assertEquals("Unable to delete 1 media.", outcome);
  }

  @Test public void deleteFileByPath() throws Exception {
    File file = MediaFileHelper.createCacheFile(activity, "design.png");
    assertTrue(MediaFileHelper.deleteFile(file.getPath()));
    assertFalse(file.exists());
    // A second delete of the same path returns false because the file is already gone.
    assertFalse(MediaFileHelper.deleteFile(file.getPath()));
  }
}
