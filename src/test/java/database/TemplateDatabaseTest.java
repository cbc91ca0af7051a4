/*
 * Exercises TemplateDatabase on Robolectric's SQLite with four tests. One writes every column of a
 * template, one sticker and one text, then reads them back. One lists by type, counts shared file
 * paths and deletes. One lists external file paths for migration and rewrites them. One upgrades a
 * version-1 file on open. Components and texts are tied to a template through the id that
 * insertTemplate returns. Each check compares what the setters stored with what the getters
 * return.
 */
package database;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.ixlarel.covermaker.main.TemplateDatabase;
import com.ixlarel.covermaker.main.TemplatePathItem;
import components.ComponentInfo;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ui2.ImageItem;
import widget.TextStyle;

@RunWith(RobolectricTestRunner.class)
public class TemplateDatabaseTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Fills only the three fields that the listing and path tests vary: type, thumbnail path and
   * background path.
   */
  private static ImageItem design(String type, String thumb, String temp) {
    ImageItem item = new ImageItem();
    item.setType(type);
    item.setThumbUri(thumb);
    item.setTempPath(temp);
    return item;
  }

  /**
   * The template id is narrowed to int because ComponentInfo keeps an int. The type is fixed to
   * STICKER, so getComponentsByType(…, "STICKER") finds the row.
   */
  private static ComponentInfo sticker(long templateId, String path) {
    ComponentInfo c = new ComponentInfo();
    c.setTemplateId((int) templateId);
    c.setType("STICKER");
    c.setStickerPath(path);
    return c;
  }

  @Test public void savedDesignReadsBack() {
    TemplateDatabase db = TemplateDatabase.create(context);
    ImageItem item = design("USER", "/t/thumb.png", "/t/bg.png");
    item.setFrameName("Wood8"); item.setRatio("16:9"); item.setProfileType("Wood"); item.setSeekValue("40");
    item.setTempColor("#ff0000"); item.setOverlayName("ov2"); item.setOverlayOpacity(70); item.setOverlayBlur(3);
    item.setShapName("circle"); item.setCustomWidth(800); item.setCustomHeight(450); item.setCustomX(12);
    item.setCustomY(30); item.setCivWidth(1080); item.setCivHeight(608);
    // The returned row id is the template id for the sticker and the text below, and the key for
    // reading back.
    long id = db.insertTemplate(item);
    ComponentInfo c = sticker(id, "/t/s.png");
    c.setPosX(10.5f); c.setPosY(20.25f); c.setWidth(300); c.setHeight(200); c.setRotation(45.5f); c.setYRotation(180f);
    c.setResId("sticker_3"); c.setOrder(2); c.setStickerColor(0xFF00FF00); c.setStickerOpacity(80);
    c.setXRotateProgress(5); c.setYRotateProgress(6); c.setZRotateProgress(7); c.setStickerScale(9);
    c.setColorType("colored"); c.setStickerHue(360); c.setFieldOne(1); c.setFieldTwo("b"); c.setFieldThree("c"); c.setFieldFour("d");
    db.insertComponent(c);
    TextStyle t = new TextStyle();
    t.setTemplateId((int) id); t.setText("Hello"); t.setFontName("font_1"); t.setColor(0xFF112233); t.setOpacity(90);
    t.setShadowColor(4); t.setShadowProgress(15); t.setBackgroundDrawable("bg_1"); t.setBackgroundColor(0xFF445566); t.setBackgroundAlpha(128);
    t.setOffsetX(11.5f); t.setOffsetY(22.5f); t.setWidth(3); t.setHeight(5); t.setRotation(0.5f);
    t.setType("font.ttf"); t.setOrder(2); t.setXRotateProgress(1); t.setYRotateProgress(2); t.setZRotateProgress(3);
    t.setCurveProgress(4); t.setFieldOne(6); t.setFieldTwo("p"); t.setFieldThree("s"); t.setFieldFour("l");
    db.insertText(t);

    ImageItem r = db.getTemplate((int) id);
    assertEquals(id, r.getTemplateId());
    // The expected values are boxed, so the custom and canvas sizes are written as floats (800f).
    // The getters return floats, and an Integer 800 would not equal a Float 800.0.
    assertArrayEquals(new Object[]{"/t/thumb.png", "Wood8", "16:9", "Wood", "40", "USER", "/t/bg.png", "#ff0000", "ov2", 70, 3, "circle",
        800f, 450f, 12f, 30f, 1080f, 608f}, new Object[]{r.getThumbUri(), r.getFrameName(), r.getRatio(), r.getProfileType(),
        r.getSeekValue(), r.getType(), r.getTempPath(), r.getTempColor(), r.getOverlayName(), r.getOverlayOpacity(), r.getOverlayBlur(),
        r.getShapName(), r.getCustomWidth(), r.getCustomHeight(), r.getCustomX(), r.getCustomY(), r.getCivWidth(), r.getCivHeight()});
    ArrayList<ComponentInfo> cs = db.getComponentsByType((int) id, "STICKER");
    assertEquals(1, cs.size());
    ComponentInfo rc = cs.get(0);
    // The sticker colour 0xFF00FF00 is a negative int and must come back with its sign. Each
    // expected value lines up with the getter in the same position of the second array.
    assertArrayEquals(new Object[]{(int) id, 10.5f, 20.25f, 300, 200, 45.5f, 180f, "sticker_3", "STICKER", 2, 0xFF00FF00, 80, 5, 6, 7, 9,
        "/t/s.png", "colored", 360, 1, "b", "c", "d"}, new Object[]{rc.getTemplateId(), rc.getPosX(), rc.getPosY(), rc.getWidth(),
        rc.getHeight(), rc.getRotation(), rc.getYRotation(), rc.getResId(), rc.getType(), rc.getOrder(), rc.getStickerColor(),
        rc.getStickerOpacity(), rc.getXRotateProgress(), rc.getYRotateProgress(), rc.getZRotateProgress(), rc.getStickerScale(),
        rc.getStickerPath(), rc.getColorType(), rc.getStickerHue(), rc.getFieldOne(), rc.getFieldTwo(), rc.getFieldThree(), rc.getFieldFour()});
    ArrayList<TextStyle> ts = db.getTexts((int) id);
    assertEquals(1, ts.size());
    TextStyle rt = ts.get(0);
    // The same one-to-one check for the text row. Its two colours are also negative ints, and its
    // offsets and rotation carry fractions.
    assertArrayEquals(new Object[]{(int) id, "Hello", "font_1", 0xFF112233, 90, 4, 15, "bg_1", 0xFF445566, 128, 11.5f, 22.5f, 3, 5, 0.5f,
        "font.ttf", 2, 1, 2, 3, 4, 6, "p", "s", "l"}, new Object[]{rt.getTemplateId(), rt.getText(), rt.getFontName(), rt.getColor(),
        rt.getOpacity(), rt.getShadowColor(), rt.getShadowProgress(), rt.getBackgroundDrawable(), rt.getBackgroundColor(), rt.getBackgroundAlpha(), rt.getOffsetX(), rt.getOffsetY(),
        rt.getWidth(), rt.getHeight(), rt.getRotation(), rt.getType(), rt.getOrder(), rt.getXRotateProgress(),
        rt.getYRotateProgress(), rt.getZRotateProgress(), rt.getCurveProgress(), rt.getFieldOne(), rt.getFieldTwo(), rt.getFieldThree(), rt.getFieldFour()});
  }

  @Test public void listsDeletesAndCountsSharedPaths() {
    TemplateDatabase db = TemplateDatabase.create(context);
    long first = db.insertTemplate(design("USER", "/t/1.png", "/t/bg.png"));
    // A SAMPLE template with an empty background path. It must not show up in the USER list.
    db.insertTemplate(design("SAMPLE", "/t/2.png", ""));
    long last = db.insertTemplate(design("USER", "/t/3.png", "/t/bg.png"));
    db.insertComponent(sticker(first, "/t/s.png"));
    db.insertComponent(sticker(last, "/t/s.png"));
    TextStyle t = new TextStyle();
    t.setTemplateId((int) first);
    db.insertText(t);

    ArrayList<ImageItem> user = db.getTemplatesByType("USER");
    assertEquals(2, user.size());
    // Newest first: the last USER template inserted comes back at index 0.
    assertEquals(last, user.get(0).getTemplateId());
    assertEquals(first, user.get(1).getTemplateId());
    assertEquals("[/t/s.png]", db.getStickerFilePaths((int) first).toString());
    // The count leaves out the given template. first and last share /t/bg.png, so counting from
    // first finds 1, which is last's row. The sticker path count works the same way.
    assertEquals(1, db.countTemplatesWithPath((int) first, "/t/bg.png"));
    assertEquals(1, db.countComponentsWithPath((int) first, "/t/s.png"));
    // Deleting a template also removes its components and texts. Afterwards no other row holds the
    // shared paths, so counting from last gives 0.
    assertTrue(db.deleteTemplate((int) first));
    assertEquals(1, db.getTemplatesByType("USER").size());
    assertTrue(db.getComponentsByType((int) first, "STICKER").isEmpty());
    assertTrue(db.getTexts((int) first).isEmpty());
    assertEquals(0, db.countTemplatesWithPath((int) last, "/t/bg.png"));
    assertEquals(0, db.countComponentsWithPath((int) last, "/t/s.png"));
  }

  @Test public void migrationListsAndPathUpdates() {
    TemplateDatabase db = TemplateDatabase.create(context);
    // A path under Pictures/<package> counts as already the app's own. Rows using it stay off the
    // migration lists: b's thumbnail, a's background and b's sticker. A file under DCIM/<package>
    // is still listed.
    String own = "/storage/emulated/0/Pictures/" + context.getPackageName() + "/own.png";
    long a = db.insertTemplate(design("USER", "/storage/emulated/0/DCIM/.thumb/1.png", own));
    long b = db.insertTemplate(design("USER", own, "/storage/emulated/0/Pictures/1bg.png"));
    db.insertComponent(sticker(a, "/storage/emulated/0/DCIM/" + context.getPackageName() + "/s.png"));
    db.insertComponent(sticker(b, own));

    // Each list holds only the rows whose column still points outside the app's own folder, tagged
    // with the column they came from.
    ArrayList<TemplatePathItem> thumbs = db.getThumbPathItems();
    ArrayList<TemplatePathItem> temps = db.getTemplatePathItems();
    ArrayList<TemplatePathItem> stickers = db.getStickerPathItems();
    assertEquals(1, thumbs.size());
    assertEquals(a, thumbs.get(0).getId());
    assertEquals(TemplatePathItem.PathSource.TEMPLATE_INFO_THUMB, thumbs.get(0).getSource());
    assertEquals(1, temps.size());
    assertEquals("/storage/emulated/0/Pictures/1bg.png", temps.get(0).getPath());
    assertEquals(TemplatePathItem.PathSource.TEMPLATE_INFO_TEMP_PATH, temps.get(0).getSource());
    assertEquals(1, stickers.size());
    assertEquals(TemplatePathItem.PathSource.COMPONENT_INFO_STICKER_PATH, stickers.get(0).getSource());

    // Each update returns true and takes its row off its list, so all three lists end up empty.
    // The single quote in it's.png must be stored and read back unchanged, and an empty sticker
    // path is accepted too.
    assertTrue(db.updateThumbPath("/data/Thumb/1.png", thumbs.get(0).getId()));
    assertTrue(db.updateTemplatePath("/data/Background/it's.png", temps.get(0).getId()));
    assertTrue(db.updateStickerPath("", stickers.get(0).getId()));
    assertTrue(db.getThumbPathItems().isEmpty() && db.getTemplatePathItems().isEmpty() && db.getStickerPathItems().isEmpty());
    assertEquals("/data/Thumb/1.png", db.getTemplate((int) a).getThumbUri());
    assertEquals("/data/Background/it's.png", db.getTemplate((int) b).getTempPath());
    assertEquals("", db.getComponentsByType((int) a, "STICKER").get(0).getStickerPath());
  }

  @Test public void openingVersionOneDatabaseUpgradesItsRows() {
    // Opens the file that TemplateDatabase itself uses, builds the current tables on it with
    // onCreate, adds rows and stamps version 1. The next create(context) then runs the upgrade on
    // these rows.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("COVERPHOTOMAKER_DB"), null);
    TemplateDatabase.create(context).onCreate(old);
    old.execSQL("INSERT INTO TEMPLATES(TEMPLATE_ID, FRAME_NAME, PROFILE_TYPE, TYPE) VALUES"
        + " (1, 'Water color 9', 'Water color', 'USER'), (2, 'Frame 7', 'Color', 'USER'), (3, 'Wood 4', 'Wood', 'SAMPLE')");
    // STC_HUE is inserted as text. The upgrade turns the 100 row into 360 and leaves the 50 row.
    old.execSQL("INSERT INTO COMPONENT_INFO(TEMPLATE_ID, TYPE, STC_HUE) VALUES ('1', 'STICKER', '100'), ('1', 'STICKER', '50')");
    old.setVersion(1);
    old.close();

    TemplateDatabase db = TemplateDatabase.create(context);
    // Only the Water color row is renamed. 'Water color 9' comes back as 'Watercolor10', while the
    // Color and Wood rows keep their names.
    assertEquals("Watercolor10", db.getTemplate(1).getFrameName());
    assertEquals("Frame 7", db.getTemplate(2).getFrameName());
    assertEquals("Wood 4", db.getTemplate(3).getFrameName());
    ArrayList<ComponentInfo> cs = db.getComponentsByType(1, "STICKER");
    // Components come back in insertion order, so index 0 is the row inserted with hue 100.
    assertEquals(360, cs.get(0).getStickerHue());
    assertEquals(50, cs.get(1).getStickerHue());
  }
}
