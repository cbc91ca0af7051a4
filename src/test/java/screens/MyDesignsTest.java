/*
 * Drives the saved-designs list screen under Robolectric with native graphics. design() writes a
 * one-colour bitmap as thumbnail and background files and inserts a USER row into the template
 * database. open() starts the list and waits in settle() until its background load is done. The
 * tests then tap, long-press and answer dialogs on the grid, and check the adapter count, the
 * database rows and the files on disk. Where a reload must be caught midway, the async-task
 * executor is swapped for a list so its queued work can be run by hand.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import app.image.MediaFileHelper;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.PosterActivity;
import com.ixlarel.covermaker.main.TemplateDatabase;
import com.ixlarel.covermaker.main.TemplatesActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import ui2.ImageItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDesignsTest {
  final Context context = RuntimeEnvironment.getApplication();

  // A design as the editor stores it: thumbnail and background files, type USER.
  ImageItem design(int color) throws Exception {
    // A 60 by 30 bitmap matches the 2:1 ratio set below, and filling it with one colour lets a
    // single pixel later tell which design an editor opened.
    Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    ImageItem item = new ImageItem();
    item.setType("USER");
    item.setRatio("2:1");
    // Both files are named after the colour's int value, one in a Thumb folder and one in a
    // Background folder, so designs of different colours get different file names.
    item.setThumbUri(MediaFileHelper.saveImageToAppFiles(context, bitmap, color + ".png", "Thumb"));
    item.setTempPath(MediaFileHelper.saveImageToAppFiles(context, bitmap, color + ".png", "Background"));
    // The row id returned by the insert, narrowed to int, becomes the item's id; the item itself
    // is what gets stored, so its type, ratio and paths must be set before this call.
    item.setId((int) TemplateDatabase.create(context).insertTemplate(item));
    return item;
  }

  // The list loads off the main thread; its progress bar hides when it is done.
  static void settle(Activity activity) throws InterruptedException {
    // The first pass always runs, so the looper is idled at least once even if the progress bar
    // has not been shown yet; after that the loop continues while the bar is visible, for up to
    // 500 passes of about 10 ms (roughly five seconds), and then returns without failing.
    for (int i = 0; i < 500 && (i == 0 || activity.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE); i++) {
      // Sleeping gives the background thread time to finish before the main looper runs what it
      // posted.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static TemplatesActivity open() throws InterruptedException {
    // setup() takes the activity through create, start and resume, which starts the list load.
    TemplatesActivity activity = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
    settle(activity);
    return activity;
  }

  @Test public void listsOpensReloadsAndDeletesAfterConfirming() throws Exception {
    ImageItem older = design(Color.RED);
    ImageItem newer = design(Color.GREEN);
    TemplatesActivity activity = open();
    GridView grid = activity.findViewById(R.id.gridview);
    assertEquals(2, grid.getAdapter().getCount());

    // Position 0 holds the newer, green design, as the pixel check below shows, so the grid lists
    // the latest first.
    grid.performItemClick(null, 0, 0);
    ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
    // The request code must be 1124; the same intent is handed back as the editor's result further
    // down.
    assertEquals(1124, edit.requestCode);
    // The editor is built only from the intent the list sent, so that intent alone must carry what
    // it needs to show the design.
    PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, edit.intent).setup().get();
    ImageView background = poster.findViewById(R.id.img_background);
    assertEquals(Color.GREEN, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));

    // A third design is inserted behind the list's back, so only a reload triggered by the
    // editor's RESULT_OK can make it appear.
    design(Color.BLUE);
    shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, null);
    settle(activity);
    assertEquals(3, grid.getAdapter().getCount());

    // In a newest-first list of three, position 2 is the oldest, red design.
    grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 0);
    ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick(); // "No"
    // After the cancelling button the database still holds all three USER rows.
    assertEquals(3, TemplateDatabase.create(context).getTemplatesByType("USER").size());
    grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 0);
    ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
    List<Runnable> reloads = new ArrayList<>();
    // From here the async task's work is queued instead of run, so the grid can be checked between
    // the reload's work and its completion on the main thread.
    ShadowPausedAsyncTask.overrideExecutor(reloads::add);
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick(); // "Yes"
    reloads.get(0).run(); // the reload's work is done; the grid shows its list until it ends
    // The grid already shows two cells before the reload has posted its result.
    assertEquals(2, grid.getAdapter().getCount());
    settle(activity);
    assertEquals(2, grid.getAdapter().getCount());
    // With green and blue left, getTemplatesByType returns blue first, so index 1 is the newer
    // design.
    assertEquals(newer.getTemplateId(), TemplateDatabase.create(context).getTemplatesByType("USER").get(1).getTemplateId());
    // Deleting the red design removes both its background file and its thumbnail file.
    assertFalse(new File(older.getTempPath()).exists());
    assertFalse(new File(older.getThumbUri()).exists());
  }

  // The phone is turned while the list reloads after the editor: the old page's reload ends on a gone view.
  @Test public void reloadEndingAfterARotation() throws Exception {
    design(Color.RED);
    ActivityController<TemplatesActivity> controller = Robolectric.buildActivity(TemplatesActivity.class).setup();
    settle(controller.get());
    ((GridView) controller.get().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
    ShadowActivity.IntentForResult edit = shadowOf(controller.get()).getNextStartedActivityForResult();
    List<Runnable> loads = new ArrayList<>();
    // The reload started by the editor's result is held in this list instead of running.
    ShadowPausedAsyncTask.overrideExecutor(loads::add);
    shadowOf(controller.get()).receiveResult(edit.intent, Activity.RESULT_OK, null);
    // The activity is destroyed and recreated before the held load runs, so that load ends against
    // the destroyed instance.
    controller.recreate();
    // Runs every task queued since the override, whichever instance queued it.
    for (Runnable load : loads) load.run();
    shadowOf(Looper.getMainLooper()).idle();
    // The recreated screen shows the one design, and reaching this line means the old instance's
    // completion threw nothing.
    assertEquals(1, ((GridView) controller.get().findViewById(R.id.gridview)).getAdapter().getCount());
  }

  @Test public void saysSoWhenThereAreNone() throws Exception {
    TemplatesActivity activity = open();
    // With an empty database the message layout is visible and carries the no-designs string.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_dialog).getVisibility());
    assertEquals(context.getString(R.string.NoDesigns), ((TextView) activity.findViewById(R.id.txt_dialog)).getText().toString());
  }
}
