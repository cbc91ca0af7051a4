/*
 * Exercises the editor's text layers: adding them, styling them through the font, colour, size and
 * background panels, picking a colour with PickColorImageActivity, moving and turning them by
 * touch, and saving. addText opens the text panel, types the text, adds it, and returns the last
 * TextLayerView in poster_area. idle advances the main looper's clock by a second so delayed posts
 * run. touch goes through the decor view, so views lying over the poster get the touch first. The
 * checks read both the shown TextView and the layer's getTextInfo, which must stay in step.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.PickColorImageActivity;
import com.ixlarel.covermaker.main.PosterActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import widget.TextLayerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayerTest {

  static void idle() {
    // idleFor moves the looper's clock ahead by one second and runs every task due in that time,
    // including delayed ones that a plain idle would leave queued.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  // Types the text into the editor's text panel and adds it; returns the new layer.
  static TextLayerView addText(PosterActivity poster, String text) {
    // Settles the work posted while the design was built before the text panel is opened.
    idle();
    Screens.click(poster, R.id.btn_add_text);
    ((EditText) poster.findViewById(R.id.edit_text_input)).setText(text);
    Screens.click(poster, R.id.btn_text_add);
    idle();
    ViewGroup area = poster.findViewById(R.id.poster_area);
    // Scans from the last child back, so with several layers the newest one is returned; with none
    // it falls through to the throw.
    for (int i = area.getChildCount() - 1; i >= 0; i--) {
      if (area.getChildAt(i) instanceof TextLayerView) return (TextLayerView) area.getChildAt(i);
    }
    throw new AssertionError("no text layer");
  }

  static TextView text(TextLayerView layer) {
    // Assumes child 2 of a layer is the TextView showing the text.
    return (TextView) layer.getChildAt(2);
  }

  // A touch at a point on the screen, through the window as a finger's would go.
  static void touch(Activity activity, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    // Through the decor view, x and y are window coordinates and hit-testing picks the receiving
    // view, as with a real finger.
    activity.getWindow().getDecorView().dispatchTouchEvent(event);
    // The event goes back to the pool once it has been sent.
    event.recycle();
  }

  @Test public void addsALayerWithTheTypedText() {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    TextLayerView layer = addText(poster, "Hello");
    assertEquals("Hello", text(layer).getText().toString());
    assertEquals("Hello", layer.getTextInfo().getText());
    assertTrue(layer.getWidth() > 0 && text(layer).getTextSize() > 1);
  }

  @Test public void changesFontColourSizeAndBackground() {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    TextLayerView layer = addText(poster, "Hello");

    GridView fonts = poster.findViewById(R.id.grid_text_fonts);
    // Font cell 3 is expected to be OPENSANS-BOLD.ttf; a null view is enough for the grid's click
    // listener here.
    fonts.performItemClick(null, 3, 0);
    assertEquals("OPENSANS-BOLD.ttf", layer.getTextInfo().getFontName());
    assertNotSame(Typeface.DEFAULT, text(layer).getTypeface());

    Screens.click(poster, R.id.btn_text_color);
    GridView colors = poster.findViewById(R.id.grid_text_colors);
    // Colour cell 2 is expected to be #F44336.
    colors.performItemClick(null, 2, 0);
    assertEquals(Color.parseColor("#F44336"), text(layer).getCurrentTextColor());
    assertEquals(Color.parseColor("#F44336"), layer.getTextInfo().getColor());

    Screens.click(poster, R.id.btn_text_size);
    float before = text(layer).getTextSize();
    ((SeekBar) poster.findViewById(R.id.seek_text_size)).setProgress(90);
    idle();
    // Progress 90 is expected to set the layer to 9/10 of the poster width in integer pixels: an
    // area 1000 wide gives 900.
    assertEquals(poster.findViewById(R.id.poster_area).getWidth() * 9 / 10, layer.getWidth());
    assertTrue(text(layer).getTextSize() > before);

    Screens.click(poster, R.id.btn_text_bg);
    idle();
    RecyclerView backgrounds = poster.findViewById(R.id.recycler_text_bg);
    assertEquals(R.id.recycler_text_bg, backgrounds.getId());
    // Reading child 2 needs the recycler to have laid out its rows, which the idle above allows;
    // that row is text_bg2.
    backgrounds.getChildAt(2).findViewById(R.id.lay).performClick();
    assertEquals("text_bg2", layer.getTextInfo().getBackgroundDrawable());
    // Child 0 of the layer is the image showing the background.
    assertNotNull(((ImageView) layer.getChildAt(0)).getDrawable());
  }

  @Test public void picksTheTextColourFromThePoster() {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    TextLayerView layer = addText(poster, "Hello");
    Screens.click(poster, R.id.btn_text_pick);
    ShadowActivity.IntentForResult pick = shadowOf(poster).getNextStartedActivityForResult();
    assertEquals(PickColorImageActivity.class.getName(), pick.intent.getComponent().getClassName());
    // The editor hands the poster to the picker through the static PosterActivity.posterBitmap,
    // and it must still be blue at (2, 2).
    assertEquals(Color.BLUE, PosterActivity.posterBitmap.getPixel(2, 2));

    PickColorImageActivity picker = Robolectric.buildActivity(PickColorImageActivity.class, pick.intent).setup().get();
    ImageView base = picker.findViewById(R.id.img_base);
    // A touch at (2, 2), inside the image, picks blue.
    base.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
    // a drag off the image, then a touch beside it: the colour shown stays the one returned
    base.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -5, 2, 0));
    base.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -5, 2, 0));
    picker.findViewById(R.id.img_done).performClick();
    // The picker's result is forwarded by hand, as the two activities were built separately.
    shadowOf(poster).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

    assertEquals(Color.BLUE, text(layer).getCurrentTextColor());
    assertEquals(Color.BLUE, layer.getTextInfo().getColor());
  }

  @Test public void movesAndRotatesByTouch() {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    TextLayerView layer = addText(poster, "Hello");
    Screens.click(poster, R.id.btn_add_text); // the panel, which lies over the poster, closes
    idle();
    int[] at = new int[2];
    // Screen coordinates are needed because touch goes through the window.
    layer.getLocationOnScreen(at);
    float x = layer.getX();
    touch(poster, MotionEvent.ACTION_DOWN, at[0] + 30, at[1] + 10);
    touch(poster, MotionEvent.ACTION_MOVE, at[0] + 50, at[1] + 15);
    touch(poster, MotionEvent.ACTION_UP, at[0] + 50, at[1] + 15);
    // The finger moved 20 px right, so the layer's x must move by the same 20.
    assertEquals(x + 20, layer.getX(), 0.01);
    // The stored offset follows the view's x.
    assertEquals(layer.getX(), layer.getTextInfo().getOffsetX(), 0.01);

    // The handle in the lower right corner, turned about the centre by a quarter.
    idle();
    layer.getLocationOnScreen(at);
    float cx = at[0] + layer.getWidth() / 2f, cy = at[1] + layer.getHeight() / 2f;
    // The handle is taken 4 px inside the lower right corner.
    float hx = at[0] + layer.getWidth() - 4, hy = at[1] + layer.getHeight() - 4;
    touch(poster, MotionEvent.ACTION_DOWN, hx, hy);
    // The handle's offset from the centre, (dx, dy), is turned a quarter to (-dy, dx): with centre
    // (100, 50) and handle (140, 70), the finger goes to (80, 90).
    touch(poster, MotionEvent.ACTION_MOVE, cx - (hy - cy), cy + (hx - cx));
    assertEquals(90, layer.getRotation(), 0.5);
    assertEquals(layer.getRotation(), layer.getTextInfo().getRotation(), 0.01);
  }

  @Test public void savedImageShowsTheText() throws Exception {
    PosterActivity poster = PosterTest.newDesign(Color.BLUE);
    addText(poster, "Hello");
    // A count above zero from PosterTest.marks on the saved image is the check that the text
    // reached the file.
    assertTrue(PosterTest.marks(new PosterTest().save(poster, true)) > 0);
  }
}
