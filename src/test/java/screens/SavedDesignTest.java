/*
 * Saves a design made of a background, a moved, rotated and locked sticker, and a text layer, then
 * follows it through the saved-designs list. The tests check its thumbnail, reopening it in the
 * editor with every layer in place, and deleting it. The work leans on helpers of the sibling
 * tests PosterTest, StickerTest, TextLayerTest and MyDesignsTest. saveDesign() fills the poster,
 * sticker and text fields, which the tests then compare with the reopened editor. open() records
 * the editor's start in the static edit so a test can feed the editor's result back to the list.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.PosterActivity;
import com.ixlarel.covermaker.main.TemplateDatabase;
import com.ixlarel.covermaker.main.TemplatesActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stickers.StickerView;
import ui2.ImageItem;
import widget.TextLayerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedDesignTest {
  PosterActivity poster;
  StickerView sticker;
  TextLayerView text;
  /**
   * Static because open() is static; it holds the last editor start made from the list.
   */
  static ShadowActivity.IntentForResult edit;

  // A blue poster with a sticker dragged left, turned and locked, and a text; saved without watermark.
  void saveDesign() {
    poster = PosterTest.newDesign(Color.BLUE);
    // Picking item 0 of the sticker panel puts a sticker on the poster, the first one that
    // stickers() lists.
    StickerTest.tap(StickerTest.panel(poster), 0);
    sticker = StickerTest.stickers(poster)[0];
    float x = StickerTest.centreX(sticker), y = StickerTest.centreY(sticker);
    // A down, a move and an up, 60 pixels to the left of the sticker's centre, drag it sideways.
    StickerTest.touch(poster, MotionEvent.ACTION_DOWN, x, y);
    StickerTest.touch(poster, MotionEvent.ACTION_MOVE, x - 60, y);
    StickerTest.touch(poster, MotionEvent.ACTION_UP, x - 60, y);
    sticker.setRotation(30);
    // setUnlocked's return value goes into the public unlocked field, which the reopen test
    // expects to read back as false.
    sticker.unlocked = sticker.setUnlocked(false);
    text = TextLayerTest.addText(poster, "Hello");
    new PosterTest().save(poster, true);
  }

  // Taps design i in My designs; returns the editor it opens.
  static PosterActivity open(TemplatesActivity designs, int i) {
    ((GridView) designs.findViewById(R.id.gridview)).performItemClick(null, i, 0);
    // Kept so that a test can later hand the editor's result back with this same intent.
    edit = shadowOf(designs).getNextStartedActivityForResult();
    assertEquals(1124, edit.requestCode);
    PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, edit.intent).setup().get();
    TextLayerTest.idle();
    return poster;
  }

  static void delete(TemplatesActivity designs, int i) throws InterruptedException {
    GridView grid = designs.findViewById(R.id.gridview);
    grid.getOnItemLongClickListener().onItemLongClick(grid, null, i, 0);
    ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick(); // "Yes"
    // Waits until the reload that follows the deletion has finished.
    MyDesignsTest.settle(designs);
  }

  @Test public void myDesignsListsTheSavedDesignWithItsThumbnail() throws Exception {
    saveDesign();
    TemplatesActivity designs = MyDesignsTest.open();
    GridView grid = designs.findViewById(R.id.gridview);
    assertEquals(1, grid.getAdapter().getCount());
    // The grid item's image path lies in the Thumb folder, so the cell shows the thumbnail and not
    // the background.
    assertEquals("Thumb", new File(((ImageItem) grid.getAdapter().getItem(0)).getImagePath()).getParentFile().getName());
    ImageView cell = grid.getChildAt(0).findViewById(R.id.thumbnail_image);
    // The cell's image loads asynchronously.
    Screens.idleUntil(() -> cell.getDrawable() instanceof BitmapDrawable);
    assertEquals(Color.BLUE, ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(1, 1));
  }

  // Where a layer stands, in parts of its poster's width and height: x, y, width, height.
  static float[] place(android.view.View layer) {
    android.view.View area = (android.view.View) layer.getParent();
    float w = area.getWidth(), h = area.getHeight();
    // Dividing by the parent's size makes places comparable between two editors whose poster areas
    // may differ in pixels; for example, a layer at x 100 in a 400-wide area gives 0.25.
    return new float[]{layer.getX() / w, layer.getY() / h, layer.getWidth() / w, layer.getHeight() / h};
  }

  @Test public void openingItShowsTheBackgroundStickerAndTextInPlace() throws Exception {
    saveDesign();
    PosterActivity opened = open(MyDesignsTest.open(), 0);
    assertEquals(Color.BLUE, PosterTest.backgroundPixel(opened));
    ViewGroup area = opened.findViewById(R.id.poster_area);
    StickerView reopened = StickerTest.stickers(opened)[0];
    // The reopened sticker shows the same bitmap as the st_college1 art.
    assertTrue(StickerTest.image(reopened).sameAs(StickerTest.art("st_college1")));
    // Each of x, y, width and height must match within 2% of the poster's size.
    assertArrayEquals(place(sticker), place(reopened), 0.02f);
    assertEquals(30, reopened.getRotation(), 0.01);
    assertFalse(reopened.unlocked);
    // The text layer is the view right after the sticker in the poster area, so layer order is
    // kept as well.
    TextLayerView reopenedText = (TextLayerView) area.getChildAt(area.indexOfChild(reopened) + 1);
    assertEquals("Hello", TextLayerTest.text(reopenedText).getText().toString());
    assertArrayEquals(place(text), place(reopenedText), 0.02f);
  }

  @Test public void deletingItRemovesTheFilesOnlyItUsedAndKeepsShared() throws Exception {
    saveDesign();
    TemplatesActivity designs = MyDesignsTest.open();
    ImageItem first = TemplateDatabase.create(poster).getTemplatesByType("USER").get(0);
    // The first sticker file recorded for this design.
    String stickerFile = TemplateDatabase.create(poster).getStickerFilePaths(first.getTemplateId()).get(0);
    // Opened and saved again: a second design on the same background and sticker files.
    new PosterTest().save(open(designs, 0), true);
    // Feeding the editor's RESULT_OK back makes the list reload and show both designs.
    shadowOf(designs).receiveResult(edit.intent, Activity.RESULT_OK, null);
    MyDesignsTest.settle(designs);
    assertEquals(2, ((GridView) designs.findViewById(R.id.gridview)).getAdapter().getCount());

    // In the newest-first grid, position 1 is the first design saved.
    delete(designs, 1);
    assertEquals(1, ((GridView) designs.findViewById(R.id.gridview)).getAdapter().getCount());
    assertFalse(new File(first.getThumbUri()).exists());
    // Its background and sticker files stay because the second design still uses them.
    assertTrue(new File(first.getTempPath()).exists());
    assertTrue(new File(stickerFile).exists());

    delete(designs, 0);
    // Deleting the last design takes the shared files with it.
    assertEquals(0, TemplateDatabase.create(poster).getTemplatesByType("USER").size());
    assertFalse(new File(first.getTempPath()).exists());
    assertFalse(new File(stickerFile).exists());
  }
}
