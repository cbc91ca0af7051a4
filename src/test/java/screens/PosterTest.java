/*
 * Exercises the poster editor end to end. newDesign() opens it the way the crop screen does, with
 * the cropped bitmap in CropActivity.sharedBitmap, and waits until the filtered background is
 * drawn. The tests change the background by passing picker, crop and editor results along by hand.
 * They save through the premium offer with and without the reward, and count non-blue pixels to
 * tell a watermarked save from a plain one. save() is also called from other screen tests, and it
 * relabels the saved image's bucket so that the folder query finds it.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import app.image.MediaFileHelper;
import com.ixlarel.covermaker.PremiumActivity;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.CropActivity;
import com.ixlarel.covermaker.main.PosterActivity;
import com.ixlarel.covermaker.main.SelectImageTwoActivity;
import com.ixlarel.covermaker.main.ShareImageActivity;
import com.ixlarel.covermaker.main.TemplateDatabase;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import ui2.ImageItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest {

  static Bitmap solid(int color) {
    // 200 by 100 keeps the 2:1 ratio the intent declares.
    Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    return bitmap;
  }

  // A new design as CropActivity opens it (flow "1"): the crop in sharedBitmap, the ratio extra.
  static Intent newDesignIntent(int color) {
    // This is set before the activity is built, since the intent carries no image.
    CropActivity.sharedBitmap = solid(color);
    return new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
        .putExtra("profile", "Temp_Path").putExtra("backgroundName", "").putExtra("ratio", "2:1")
        .putExtra("loadUserFrame", true).putExtra("hex", "").putExtra("typeGradient", "");
  }

  static PosterActivity newDesign(int color) {
    PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, newDesignIntent(color)).setup().get();
    // Runs what setup posted before polling, so the image filter task has been started.
    shadowOf(Looper.getMainLooper()).idle();
    // The background comes through the image filter task.
    ImageView background = poster.findViewById(R.id.img_background);
    try {
      // idleUntil fails the test if no drawable arrives within its 200 rounds.
      Screens.idleUntil(() -> background.getDrawable() != null);
    } catch (InterruptedException e) {
      // Wrapped so that callers need not declare InterruptedException.
      throw new AssertionError(e);
    }
    return poster;
  }

  static int backgroundPixel(Activity poster) {
    ImageView background = poster.findViewById(R.id.img_background);
    // Every background tested here is a single colour, so the pixel at (5, 5) identifies it.
    return ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5);
  }

  @Test public void changeBackgroundGoesThroughPickerAndCropAndComesBack() throws Exception {
    PosterActivity poster = newDesign(Color.BLUE);
    assertEquals(Color.BLUE, backgroundPixel(poster));
    poster.findViewById(R.id.btn_change_bg).performClick();
    ShadowActivity.IntentForResult pick = shadowOf(poster).getNextStartedActivityForResult();
    assertEquals(SelectImageTwoActivity.class.getName(), pick.intent.getComponent().getClassName());

    // A gallery image in the picker goes to the crop screen at the design's ratio.
    SelectImageTwoActivity picker = Robolectric.buildActivity(SelectImageTwoActivity.class, pick.intent).setup().get();
    // Feeding a green bitmap straight to onBitmapResult skips the gallery itself.
    picker.onBitmapResult(solid(Color.GREEN));
    ShadowActivity.IntentForResult cropFor = shadowOf(picker).getNextStartedActivityForResult();
    // The picker passes on the design's 2:1 ratio, which it received in the editor's intent.
    assertEquals("2:1", cropFor.intent.getStringExtra("ratio"));
    CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropFor.intent).setup().get();
    crop.findViewById(R.id.done).performClick();
    // Results travel back by hand, innermost first: crop to picker, then picker to editor; in the
    // other order the picker would have no result yet to give.
    shadowOf(picker).receiveResult(cropFor.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    shadowOf(poster).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

    // The new background arrives asynchronously, so it is awaited rather than checked once.
    Screens.idleUntil(() -> backgroundPixel(poster) == Color.GREEN);
  }

  // Pixels of the saved image that are not the background's colour.
  static int marks(Uri uri) throws Exception {
    // Every pixel is visited, so a watermark or any drawn layer adds to the count, while a bare
    // blue poster gives 0.
    Bitmap saved = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri));
    int marks = 0;
    for (int x = 0; x < saved.getWidth(); x++) {
      for (int y = 0; y < saved.getHeight(); y++) {
        marks += saved.getPixel(x, y) == Color.BLUE ? 0 : 1;
      }
    }
    return marks;
  }

  Uri save(PosterActivity poster, boolean rewarded) {
    // One second of looper time lets pending layout and posted work finish before saving.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    poster.findViewById(R.id.btn_save).performClick();
    // Saving first opens the premium screen, offering a reward video to drop the watermark.
    ShadowActivity.IntentForResult offer = shadowOf(poster).getNextStartedActivityForResult();
    assertEquals(PremiumActivity.class.getName(), offer.intent.getComponent().getClassName());
    assertTrue(offer.intent.getBooleanExtra("showRewardVideoDialog", false));
    assertEquals(PremiumActivity.RewardVideoDialogType.WATERMARK, offer.intent.getSerializableExtra("rewardVideoDialogType"));
    // isGetRewarded decides the watermark: false leaves it on the saved image and true saves
    // without it, as the marks() checks in the save test show.
    shadowOf(poster).receiveResult(offer.intent, Activity.RESULT_OK, new Intent().putExtra("isGetRewarded", rewarded));
    // Only after that result does the editor start the share screen, with the new image's uri as
    // its data.
    Intent share = shadowOf(poster).getNextStartedActivity();
    assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
    assertEquals("PosterActivity", share.getStringExtra("from"));
    // Robolectric's media provider names the bucket after Pictures; MediaStore after the folder.
    ContentValues bucket = new ContentValues();
    bucket.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Cover Photo Maker");
    poster.getContentResolver().update(share.getData(), bucket, null, null);
    Robolectric.buildActivity(ShareImageActivity.class, share).setup();
    // A share screen opened from the editor shows the saved-path dialog.
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_path));
    return share.getData();
  }

  @Test public void saveStoresImageAndDesignAndOpensShareScreen() throws Exception {
    PosterActivity poster = newDesign(Color.BLUE);
    // Saved twice from the same editor, first without the reward and then with it.
    Uri marked = save(poster, false);
    Uri clean = save(poster, true);
    // The watermarked image is found in the app's picture folder by MediaFileHelper's newest-first
    // query.
    assertTrue(MediaFileHelper.queryImageUris(poster, "Cover Photo Maker", null, MediaFileHelper.SortOrder.DATE_DESC).contains(marked));
    assertTrue(marks(marked) > 0);
    assertEquals(0, marks(clean));

    // Each save also stores the design, with its ratio, a thumbnail in a Thumb folder and a blue
    // background file.
    ImageItem design = TemplateDatabase.create(poster).getTemplatesByType("USER").get(0);
    assertEquals("2:1", design.getRatio());
    assertTrue(new File(design.getThumbUri()).getParent().endsWith("Thumb"));
    assertEquals(Color.BLUE, BitmapFactory.decodeFile(design.getTempPath()).getPixel(5, 5));
  }

  @Test public void coverSizeChosenOnCropIsTheSavedImageSize() throws Exception {
    CropActivity crop = CreateTest.crop();
    // Opens the list of other sizes so that its first entry can be picked.
    crop.findViewById(R.id.othersizebtn).performClick();
    ((ListView) crop.findViewById(R.id.list_size)).performItemClick(null, 0, 0);
    crop.findViewById(R.id.done).performClick();
    // The editor is built from the intent the crop screen started, so the chosen size must travel
    // in it.
    PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
    Bitmap saved = BitmapFactory.decodeStream(poster.getContentResolver().openInputStream(save(poster, true)));
    // The saved image is exactly 820 by 312, the size of the first entry picked on the crop
    // screen.
    assertEquals(820, saved.getWidth());
    assertEquals(312, saved.getHeight());
  }

  @Test public void anOpenPanelLeavesThePosterItsSize() {
    PosterActivity poster = newDesign(Color.BLUE);
    // Lets layout settle so that the poster area has its real height before it is measured.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    View area = poster.findViewById(R.id.poster_area);
    int height = area.getHeight();
    poster.findViewById(R.id.btn_add_text).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // Opening the text panel must neither shrink nor grow the poster area.
    assertEquals(height, area.getHeight());
  }
}
