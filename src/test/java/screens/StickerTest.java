/*
 * Exercises the poster editor's stickers under Robolectric: each test builds a blue design with
 * PosterTest.newDesign, opens the sticker panel on its first category with panel, taps grid cells
 * with tap, and then finds the added layers as StickerView children of poster_area. touch builds
 * multi-pointer MotionEvents, sends them to poster_area and drains the main looper, so the
 * editor's handlers have run before anything is asserted. Locked cells lead to the premium screen,
 * and the crop button leads to CropActivityTwo. Each result is fed back to the editor with
 * receiveResult. Pixel checks compare against art, which decodes the sticker image from the same
 * bytes the app reads.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static screens.Screens.click;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;
import adapters.CategoryPagerAdapter;
import billing.BillingManager;
import com.ixlarel.covermaker.PremiumActivity;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.CropActivityTwo;
import com.ixlarel.covermaker.main.JniUtils;
import com.ixlarel.covermaker.main.PosterActivity;
import entity.Purchase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import stickers.StickerView;

/**
 * Native graphics mode gives the bitmaps real pixels, which sameAs, getPixel and the drawn guide
 * lines all depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

  // The sticker panel opened on its first category (College, st_college1..10).
  static GridView panel(PosterActivity poster) {
    click(poster, R.id.btn_sticker);
    ViewPager pager = poster.findViewById(R.id.sticker_pager);
    // The panel is expected to hold 22 categories, with College first.
    assertEquals(22, pager.getAdapter().getCount());
    assertEquals("College", pager.getAdapter().getPageTitle(0));
    // This reaches into page 0's fragment; if that fragment has no view yet this throws, so the
    // click above must already have brought the pager up.
    return ((CategoryPagerAdapter) pager.getAdapter()).getFragment(0).getView().findViewById(R.id.grid);
  }

  // Taps cell i of the grid; returns that cell's lock icon.
  static View tap(GridView grid, int i) {
    // A fresh cell is built from the adapter, not taken from the screen, so the lock icon returned
    // shows how the adapter renders that position.
    View cell = grid.getAdapter().getView(i, null, grid);
    grid.performItemClick(cell, i, 0);
    // Runs what the click posted, so the sticker is added or the premium screen is started before
    // the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
    return cell.findViewById(R.id.img_lock);
  }

  static StickerView[] stickers(Activity poster) {
    ViewGroup area = poster.findViewById(R.id.poster_area);
    java.util.List<StickerView> list = new java.util.ArrayList<>();
    for (int i = 0; i < area.getChildCount(); i++) {
      // Children are kept in poster_area order, so index 0 is the first sticker among them; with
      // none, the array is empty.
      if (area.getChildAt(i) instanceof StickerView) list.add((StickerView) area.getChildAt(i));
    }
    return list.toArray(new StickerView[0]);
  }

  static Bitmap image(StickerView sticker) {
    // Assumes child 1 of a StickerView is the ImageView holding its art, with a BitmapDrawable;
    // anything else throws ClassCastException.
    return ((BitmapDrawable) ((ImageView) sticker.getChildAt(1)).getDrawable()).getBitmap();
  }

  static Bitmap art(String name) {
    // The bytes come from the app's native resource reader, so the expected image is the one the
    // app itself loads for that name.
    byte[] bytes = JniUtils.decryptResourceJni(RuntimeEnvironment.getApplication(), name);
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  // A touch on the poster at the given points (x0, y0, x1, y1 ...), one pointer per pair.
  static void touch(Activity poster, int action, float... xy) {
    // One pointer per x,y pair; for example 4 floats give 2 pointers, and an odd trailing value is
    // dropped.
    int n = xy.length / 2;
    MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
    for (int i = 0; i < n; i++) {
      props[i] = new MotionEvent.PointerProperties();
      // Pointer ids equal their index, so a move keeps each finger's identity from one event to
      // the next.
      props[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    MotionEvent event = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    // Sent to poster_area itself, so the coordinates are in poster_area's frame, the same frame as
    // getX and getY.
    poster.findViewById(R.id.poster_area).dispatchTouchEvent(event);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Centre in the parent's frame; getX includes any translation, so x 100 and width 50 give 125.
   */
  static float centreX(View v) { return v.getX() + v.getWidth() / 2f; }
  static float centreY(View v) { return v.getY() + v.getHeight() / 2f; }

  static int redIn(Bitmap bitmap, int x0, int y0, int x1, int y1) {
    int red = 0;
    // Counts only pixels exactly Color.RED in the half-open box [x0,x1)×[y0,y1); blended edge
    // pixels are not counted.
    for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
    return red;
  }

  @Test public void aFreeStickerIsALayerThatMovesResizesTurnsAndLocks() {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    GridView grid = panel(poster);
    // A hidden lock means cell 0 is free, so the tap adds the sticker at once and closes the
    // panel.
    assertEquals(View.GONE, tap(grid, 0).getVisibility());
    StickerView sticker = stickers(poster)[0];
    assertTrue(image(sticker).sameAs(art("st_college1")));
    assertEquals(View.GONE, poster.findViewById(R.id.sticker_pager).getVisibility());

    // Dragged straight down: the guides show, the vertical centre line highlighted, the horizontal not.
    View guides = poster.findViewById(R.id.img_guideline);
    // The centre is taken before the drag, so the later checks measure the sticker's movement from
    // here.
    float x = centreX(sticker), y = centreY(sticker);
    touch(poster, MotionEvent.ACTION_DOWN, x, y);
    touch(poster, MotionEvent.ACTION_MOVE, x, y + 30);
    assertEquals(View.VISIBLE, guides.getVisibility());
    assertEquals(x, centreX(sticker), 0.5f);
    assertEquals(y + 30, centreY(sticker), 0.5f);
    Bitmap drawn = Bitmap.createBitmap(guides.getWidth(), guides.getHeight(), Bitmap.Config.ARGB_8888);
    guides.draw(new Canvas(drawn));
    int w = guides.getWidth(), h = guides.getHeight();
    // A 3 px strip just right of the vertical centre line, full height, must hold red: the
    // vertical guide is highlighted.
    assertTrue(redIn(drawn, w / 2 + 1, 0, w / 2 + 4, h) > 0);
    // A strip just below the horizontal centre, over the left part, must hold no red: that guide
    // stays plain.
    assertEquals(0, redIn(drawn, 0, h / 2 + 1, w / 2 - 4, h / 2 + 4));
    touch(poster, MotionEvent.ACTION_UP, x, y + 30);
    assertEquals(View.GONE, guides.getVisibility());

    // Two fingers 10 px apart across the sticker, the second turned a quarter and moved to 20 px.
    int width = sticker.getWidth();
    // Follows the sticker to where the drag left it.
    y += 30;
    touch(poster, MotionEvent.ACTION_DOWN, x - 5, y);
    // Pointer index 1 is packed into the action bits, so the editor sees the second finger coming
    // down.
    touch(poster, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 5, y, x + 5, y);
    // The second finger goes from 10 px right of the first to 20 px below it: the span doubles (10
    // to 20) and turns from 0° to 90°.
    touch(poster, MotionEvent.ACTION_MOVE, x - 5, y, x - 5, y + 20);
    touch(poster, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 5, y, x - 5, y + 20);
    touch(poster, MotionEvent.ACTION_UP, x - 5, y);
    // The doubled span is expected to double the width, within 1 px.
    assertEquals(2 * width, sticker.getWidth(), 1);
    assertEquals(90f, sticker.getRotation(), 0.5f);
    assertEquals(x, centreX(sticker), 1);

    // Locked as the layer list locks it: a drag leaves it where it is.
    sticker.unlocked = sticker.setUnlocked(false);
    touch(poster, MotionEvent.ACTION_DOWN, x, y);
    touch(poster, MotionEvent.ACTION_MOVE, x + 30, y);
    touch(poster, MotionEvent.ACTION_UP, x + 30, y);
    assertEquals(x, centreX(sticker), 1);
  }

  static ShadowActivity.IntentForResult premiumScreen(PosterActivity poster) {
    // Takes the next activity started for a result; with none this returns null and the next line
    // throws.
    ShadowActivity.IntentForResult premium = shadowOf(poster).getNextStartedActivityForResult();
    assertEquals(PremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
    // The premium screen must be told it was opened for a sticker, through the
    // rewardVideoDialogType extra.
    assertEquals(PremiumActivity.RewardVideoDialogType.STICKER, premium.intent.getSerializableExtra("rewardVideoDialogType"));
    return premium;
  }

  @Test public void aLockedStickerNeedsPremiumOrAReward() {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    GridView grid = panel(poster);
    // Cell 8 (st_college9) shows its lock, so the tap opens the premium screen instead of adding a
    // sticker.
    assertEquals(View.VISIBLE, tap(grid, 8).getVisibility());
    ShadowActivity.IntentForResult premium = premiumScreen(poster);
    shadowOf(poster).receiveResult(premium.intent, Activity.RESULT_CANCELED, new Intent().putExtra("isGetRewarded", false)
        .putExtra("rewardVideoDialogType", PremiumActivity.RewardVideoDialogType.STICKER));
    // A cancelled screen with isGetRewarded false must leave the poster with no sticker.
    assertEquals(0, stickers(poster).length);

    tap(grid, 8);
    premium = premiumScreen(poster);
    shadowOf(poster).receiveResult(premium.intent, Activity.RESULT_OK, new Intent().putExtra("isGetRewarded", true)
        .putExtra("rewardVideoDialogType", PremiumActivity.RewardVideoDialogType.STICKER));
    // An OK result with isGetRewarded true adds the locked sticker.
    assertTrue(image(stickers(poster)[0]).sameAs(art("st_college9")));

    tap(grid, 9);
    premium = premiumScreen(poster);
    Purchase purchase = new Purchase();
    purchase.setSku(poster.getString(R.string.sku_remove_ads));
    // State 1 is what BillingManager counts as purchased; a pending state would not unlock
    // anything.
    purchase.setPurchaseState(1);
    BillingManager.getInstance(poster).getDatabase().purchaseDao().insert(purchase);
    // With the remove-ads purchase stored, an OK result with no extras is enough to add the
    // sticker.
    shadowOf(poster).receiveResult(premium.intent, Activity.RESULT_OK, new Intent());
    assertTrue(image(stickers(poster)[1]).sameAs(art("st_college10")));
  }

  // Crop sticker: CropActivityTwo with the sticker's image; returns its result code.
  static void crop(PosterActivity poster, StickerView sticker, int button) {
    click(poster, R.id.btn_crop_sticker);
    ShadowActivity.IntentForResult started = shadowOf(poster).getNextStartedActivityForResult();
    // The crop screen is told its input is a sticker through the "value" extra.
    assertEquals("sticker", started.intent.getStringExtra("value"));
    // The bitmap is handed over through the static PosterActivity.stickerBitmap, not in the
    // intent, and it must be the sticker's own instance.
    assertSame(image(sticker), PosterActivity.stickerBitmap);
    CropActivityTwo crop = Robolectric.buildActivity(CropActivityTwo.class, started.intent).setup().get();
    // ratio2 is the option the caller expects to give a 2:1 width to height.
    click(crop, R.id.ratio2);
    click(crop, button);
    assertTrue(crop.isFinishing());
    // Robolectric does not pass results between activities it built separately, so the crop
    // screen's code and intent are forwarded by hand.
    shadowOf(poster).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
  }

  @Test public void cropAtARatioReplacesTheStickersImageAndBackLeavesIt() {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    tap(panel(poster), 0);
    StickerView sticker = stickers(poster)[0];
    crop(poster, sticker, R.id.done);
    Bitmap cropped = image(sticker);
    // The sticker takes the crop screen's static croppedBitmap itself.
    assertSame(CropActivityTwo.croppedBitmap, cropped);
    assertEquals(2f, cropped.getWidth() / (float) cropped.getHeight(), 0.1f);
    // The layer is reshaped to the new ratio: for example a width of 300 gives a height of 150,
    // within 1.
    assertEquals(sticker.getLayoutParams().width / 2, sticker.getLayoutParams().height, 1);

    crop(poster, sticker, R.id.btn_bck);
    // Back leaves the same bitmap instance in place, so nothing was replaced.
    assertSame(cropped, image(sticker));
  }

  @Test public void theSavedPosterShowsTheStickersWhereTheyStand() throws Exception {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    tap(panel(poster), 0);
    StickerView sticker = stickers(poster)[0];
    float x = centreX(sticker), y = centreY(sticker);
    touch(poster, MotionEvent.ACTION_DOWN, x, y);
    touch(poster, MotionEvent.ACTION_MOVE, x - 60, y);
    touch(poster, MotionEvent.ACTION_UP, x - 60, y);

    // The poster is saved through PosterTest.save, and the returned uri is read back below.
    Uri uri = new PosterTest().save(poster, true);
    Bitmap saved = BitmapFactory.decodeStream(poster.getContentResolver().openInputStream(uri));
    // The saved pixel at the sticker's new centre must match the art's pixel at (48, 48), so the
    // saved file shares poster_area's pixel frame.
    assertEquals(art("st_college1").getPixel(48, 48), saved.getPixel((int) x - 60, (int) y));
    // The old centre shows the blue background, so the sticker was moved, not copied.
    assertEquals(Color.BLUE, saved.getPixel((int) x, (int) y));
  }
}
