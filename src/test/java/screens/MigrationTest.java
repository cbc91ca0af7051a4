/*
 * Tests the move, run when the home screen starts with storage granted, of files under the public
 * DCIM folder into the app's own Pictures directory, with the template database paths rewritten to
 * match. When all four files move, the originals are gone, no dialog shows and the menu appears.
 * When one file is missing, the originals stay and a dialog offers a report mail with the counts
 * and the failed file's name.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static screens.Screens.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.MainActivity;
import com.ixlarel.covermaker.main.TemplateDatabase;
import components.ComponentInfo;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ui2.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
  final Context context = RuntimeEnvironment.getApplication();
  final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

  /**
   * Writes the given text to a path under DCIM, making its folders first, and returns the file;
   * the text lets a test tell moved copies apart.
   */
  File old(String path, String content) throws Exception {
    File file = new File(dcim, path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), content.getBytes());
    return file;
  }

  MainActivity startHome() throws Exception {
    grantStorage();
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Waiting until txt_load is GONE lets the migration finish before the database is read.
    idleUntil(() -> home.findViewById(R.id.txt_load).getVisibility() == View.GONE);
    return home;
  }

  @Test public void oldFilesMoveIntoAppStorageAndRowsFollow() throws Exception {
    // Two stickers share the name s.png in different category folders, so moving the second must
    // not overwrite the first.
    File thumb = old("CoverPhotoMaker Stickers/.Thumbinal/t.png", "thumb");
    File background = old("1bg/b.png", "background");
    File sticker = old("CoverPhotoMaker Stickers/.category1/s.png", "sticker");
    File namesake = old("CoverPhotoMaker Stickers/.category2/s.png", "namesake");
    TemplateDatabase db = TemplateDatabase.create(context);
    ImageItem design = new ImageItem();
    design.setType("USER"); design.setThumbUri(thumb.getPath()); design.setTempPath(background.getPath());
    int id = (int) db.insertTemplate(design);
    ComponentInfo layer = new ComponentInfo();
    layer.setTemplateId(id); layer.setType("STICKER"); layer.setStickerPath(sticker.getPath());
    db.insertComponent(layer);
    // The same ComponentInfo is inserted a second time with the namesake's path, and the test
    // expects two sticker rows.
    layer.setStickerPath(namesake.getPath());
    db.insertComponent(layer);

    MainActivity home = startHome();
    File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    ImageItem moved = db.getTemplate(id);
    // Each source folder has its own target: .Thumbinal goes to Thumb, 1bg to Background and the
    // sticker category folders to Sticker.
    assertEquals(new File(pictures, "Thumb/t.png").getPath(), moved.getThumbUri());
    assertEquals(new File(pictures, "Background/b.png").getPath(), moved.getTempPath());
    String movedSticker = db.getComponentsByType(id, "STICKER").get(0).getStickerPath();
    assertEquals(new File(pictures, "Sticker/s.png").getPath(), movedSticker);
    assertEquals("sticker", new String(Files.readAllBytes(new File(movedSticker).toPath())));
    // Only the namesake's content is checked, not its path, and it must still read namesake, so
    // neither s.png replaced the other.
    String movedNamesake = db.getComponentsByType(id, "STICKER").get(1).getStickerPath();
    assertEquals("namesake", new String(Files.readAllBytes(new File(movedNamesake).toPath())));
    assertFalse(thumb.exists() || background.exists() || sticker.exists() || namesake.exists());
    assertNull(dialog());
    assertEquals(View.VISIBLE, home.findViewById(R.id.main_layout).getVisibility());
  }

  @Test public void aFailedFileKeepsOriginalsAndOffersTheReportMail() throws Exception {
    File thumb = old(".thumbs/t.png", "thumb");
    TemplateDatabase db = TemplateDatabase.create(context);
    ImageItem design = new ImageItem();
    // The background path names a file that does not exist, so one of the two moves fails.
    design.setType("USER"); design.setThumbUri(thumb.getPath()); design.setTempPath(new File(dcim, "1bg/gone.png").getPath());
    db.insertTemplate(design);

    MainActivity home = startHome();
    // With one failure the thumbnail, which could be moved, stays in DCIM.
    assertTrue(thumb.exists());
    Dialog report = dialog();
    assertTrue(report.isShowing());
    click(report, R.id.btn_conti);
    Intent mail = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());
    assertArrayEquals(new String[]{home.getString(R.string.developer_mail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    String text = mail.getStringExtra(Intent.EXTRA_TEXT);
    // The mail text reports one success and one failure and names the missing gone.png.
    assertTrue(text, text.contains("Files Migrating Successful =  1 Files Migrating UnSuccessful 1"));
    assertTrue(text, text.contains("gone.png"));
  }
}
