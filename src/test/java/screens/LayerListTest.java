/*
 * Tests the poster editor's layer list, a DragListView with one row per sticker or text layer and
 * the topmost layer first. Rows show a text preview or a sticker image. Dragging a row by its
 * handle reorders the views in poster_area and changes the saved image, and a row's lock stops its
 * sticker from moving. The last test checks that opening the editor shows a please-wait progress
 * dialog until the background bitmap is in place. Designs, stickers and text come from helpers in
 * PosterTest, StickerTest and TextLayerTest.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.PosterActivity;
import com.woxthebox.draglistview.DragListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stickers.StickerView;
import widget.TextLayerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerListTest {

  // Opens the layer list; returns its rows.
  static RecyclerView layers(PosterActivity poster) {
    Screens.click(poster, R.id.btn_layers);
    TextLayerTest.idle();
    return ((DragListView) poster.findViewById(R.id.layer_list)).getRecyclerView();
  }

  /**
   * Child i of the RecyclerView matches adapter position i only while every row is on screen, as
   * with the one or two layers used here.
   */
  static ImageView row(RecyclerView rows, int i, int id) {
    return rows.getChildAt(i).findViewById(id);
  }

  /**
   * Draws the drawable into a 24 by 24 bitmap and returns its middle pixel at 12,12, so two
   * drawables can be compared by what they draw rather than by identity.
   */
  static int centre(Drawable d) {
    Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
    d.setBounds(0, 0, 24, 24);
    d.draw(new Canvas(b));
    return b.getPixel(12, 12);
  }

  @Test public void listsOneRowPerLayerTopFirst() {
    // The sticker is added before the text, so the text is on top and becomes row 0, with the
    // sticker as row 1.
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    StickerTest.tap(StickerTest.panel(poster), 0);
    TextLayerTest.addText(poster, "Hello");
    RecyclerView rows = layers(poster);
    assertEquals(2, rows.getChildCount());
    // Only the text row has a bitmap in auto_fit_edit_text; the sticker row's is null, and its
    // image1 shows the sticker, whose centre must match the art sampled at 48,48.
    assertNotNull(((BitmapDrawable) row(rows, 0, R.id.auto_fit_edit_text).getDrawable()).getBitmap());
    assertNull(((BitmapDrawable) row(rows, 1, R.id.auto_fit_edit_text).getDrawable()).getBitmap());
    Bitmap preview = ((BitmapDrawable) row(rows, 1, R.id.image1).getDrawable()).getBitmap();
    assertEquals(StickerTest.art("st_college1").getPixel(48, 48), preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2));
  }

  // A finger at a point on the screen, through the window.
  static void finger(PosterActivity poster, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // The event goes through the decor view rather than to the list, so the DragListView gets it
    // along the same dispatch path as a real finger; the looper is drained after each event so
    // posted drag work runs.
    poster.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void draggingARowPutsItsLayerOnTop() throws Exception {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    StickerTest.tap(StickerTest.panel(poster), 0);
    StickerView sticker = StickerTest.stickers(poster)[0];
    TextLayerView text = TextLayerTest.addText(poster, "Hello");
    // Choosing item 2 of the text backgrounds gives the text layer a fill that hides the sticker's
    // centre, as the pixel check before the drag confirms.
    Screens.click(poster, R.id.btn_text_bg);
    TextLayerTest.idle();
    ((RecyclerView) poster.findViewById(R.id.recycler_text_bg)).getChildAt(2).findViewById(R.id.lay).performClick();
    int x = (int) StickerTest.centreX(sticker), y = (int) StickerTest.centreY(sticker);
    int art = StickerTest.art("st_college1").getPixel(48, 48);

    ViewGroup area = poster.findViewById(R.id.poster_area);
    Bitmap drawn = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
    area.draw(new Canvas(drawn));
    assertNotEquals(art, drawn.getPixel(x, y));

    RecyclerView rows = layers(poster);
    // The lower row (the sticker) dragged by its handle above the upper one.
    int[] at = new int[2];
    // The finger goes down 5 px inside the sticker row's handle; for example, with h = 100 the ten
    // moves step up 20 px each, 2h in all, and the finger lifts 2h above the start, past row 0.
    rows.getChildAt(1).findViewById(R.id.drag_handle).getLocationOnScreen(at);
    int h = rows.getChildAt(1).getHeight();
    finger(poster, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
    for (int i = 1; i <= 10; i++) finger(poster, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5 - i * h / 5);
    finger(poster, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5 - 2 * h);
    TextLayerTest.idle();

    // A higher index in poster_area draws later, so the sticker now covers the text, and the saved
    // export shows the art pixel at the sticker's centre again.
    assertTrue(area.indexOfChild(sticker) > area.indexOfChild(text));
    Bitmap saved = BitmapFactory.decodeStream(poster.getContentResolver().openInputStream(new PosterTest().save(poster, true)));
    assertEquals(art, saved.getPixel(x, y));
  }

  @Test public void aLockedLayerStaysAndShowsTheLock() {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    StickerTest.tap(StickerTest.panel(poster), 0);
    StickerView sticker = StickerTest.stickers(poster)[0];
    // Only a sticker was added, so row 0 is its row.
    ImageView lock = row(layers(poster), 0, R.id.img_lock);
    lock.performClick();
    TextLayerTest.idle();
    // The lock click must clear the sticker's unlocked flag and swap the row icon to ic_lock,
    // compared by drawn centre pixel.
    assertFalse(sticker.unlocked);
    assertEquals(centre(poster.getDrawable(R.drawable.ic_lock)), centre(lock.getDrawable()));
    float x = StickerTest.centreX(sticker), y = StickerTest.centreY(sticker);
    // A 30 px drag across the locked sticker must leave its centre where it was, within 1 px.
    StickerTest.touch(poster, MotionEvent.ACTION_DOWN, x, y);
    StickerTest.touch(poster, MotionEvent.ACTION_MOVE, x + 30, y);
    StickerTest.touch(poster, MotionEvent.ACTION_UP, x + 30, y);
    assertEquals(x, StickerTest.centreX(sticker), 1);
  }

  @Test public void theFilterTaskShowsItsDialogThenTheBitmap() throws Exception {
    // The activity is built directly, not through PosterTest's helpers, so the progress dialog can
    // be read before the filter task finishes; idleUntil then waits for the background drawable.
    PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, PosterTest.newDesignIntent(Color.BLUE)).setup().get();
    ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertEquals(poster.getString(R.string.plzwait), shadowOf(dialog).getMessage().toString());
    ImageView background = poster.findViewById(R.id.img_background);
    Screens.idleUntil(() -> background.getDrawable() != null);
    assertFalse(dialog.isShowing());
    assertEquals(View.VISIBLE, background.getVisibility());
    // By then the dialog is dismissed and the background shows the design's blue.
    assertEquals(Color.BLUE, PosterTest.backgroundPixel(poster));
  }
}
