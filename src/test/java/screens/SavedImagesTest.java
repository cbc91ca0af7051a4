/*
 * Checks the saved-images screen, which lists pictures from the app's folder in the media store.
 * The tests cover the grid's order and count, opening an image in the share screen, deleting after
 * a confirmation, and the empty text when the listing finds nothing or fails. Images are put in
 * place through Screens.savedImage with chosen added times. open() waits until the grid has an
 * adapter before any test looks at it.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static screens.Screens.*;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import app.image.MediaFileHelper;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.SavedHistoryActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImagesTest {

  SavedHistoryActivity open() throws Exception {
    SavedHistoryActivity screen = Robolectric.buildActivity(SavedHistoryActivity.class).setup().get();
    idleUntil(() -> ((GridView) screen.findViewById(R.id.gridView)).getAdapter() != null);
    return screen;
  }

  @Test public void gridNewestFirstOpensAfterTheAdAndDeletesAfterConfirming() throws Exception {
    // Media store added times are in seconds, so the millisecond clock is divided by 1000; the
    // older image is set 60 seconds earlier.
    long now = System.currentTimeMillis() / 1000;
    Uri older = savedImage("older.png", now - 60);
    Uri newer = savedImage("newer.png", now);
    SavedHistoryActivity screen = open();
    GridView grid = screen.findViewById(R.id.gridView);
    assertEquals(2, grid.getAdapter().getCount());
    // rel_text, the empty message, stays hidden while there are images.
    assertEquals(View.GONE, screen.findViewById(R.id.rel_text).getVisibility());

    grid.performItemClick(null, 0, 0);
    // The tap starts nothing at once; the share screen starts only after the main looper runs.
    assertNull(shadowOf(screen).peekNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idle();
    Intent share = shadowOf(screen).getNextStartedActivity();
    assertEquals("com.ixlarel.covermaker.main.ShareImageActivity", share.getComponent().getClassName());
    // Position 0 is the newer image, so the grid sorts newest first.
    assertEquals(newer, share.getData());
    assertEquals("SavedHistoryActivity", share.getStringExtra("from"));

    // Long-presses position 1, the older image, twice, answering btn_yes and then btn_no; the
    // single remaining item shows that only one of the two deletes.
    for (int button : new int[]{R.id.btn_yes, R.id.btn_no}) {
      grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
      click(dialog(), R.id.delete);
      Dialog confirm = dialog();
      assertEquals(screen.getString(R.string.delete_confirm), ((TextView) confirm.findViewById(R.id.txt2)).getText().toString());
      click(confirm, button);
    }
    assertEquals(1, grid.getAdapter().getCount());
    // The media store itself now holds only the newer image.
    assertEquals(Arrays.asList(newer), MediaFileHelper.queryImageUris(screen, "Cover Photo Maker", null, MediaFileHelper.SortOrder.DATE_DESC));
  }

  @Test public void noSavedImagesShowsTheEmptyText() throws Exception {
    SavedHistoryActivity screen = open();
    assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_text).getVisibility());
    // turned while it loads: the first screen's loading ends on its destroyed page, quietly
    ActivityController<SavedHistoryActivity> turned = Robolectric.buildActivity(SavedHistoryActivity.class).setup();
    turned.recreate();
    idleUntil(() -> ((GridView) turned.get().findViewById(R.id.gridView)).getAdapter() != null);
    // The pause and the final idle give the old instance's loading time to post back; the test
    // passes only if that throws nothing.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void aFailedListingShowsTheEmptyTextAndTheScreenCloses() throws Exception {
    // A provider under the media store authority whose query always throws makes the screen's
    // listing fail.
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
      @Override public boolean onCreate() { return true; }
      @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { throw new IllegalStateException("media store gone"); }
      @Override public String getType(Uri uri) { return null; }
      @Override public Uri insert(Uri uri, ContentValues values) { return null; }
      @Override public int delete(Uri uri, String where, String[] args) { return 0; }
      @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    });
    ActivityController<SavedHistoryActivity> screen = Robolectric.buildActivity(SavedHistoryActivity.class).setup();
    // The failed listing ends with the empty text shown instead of a crash.
    idleUntil(() -> screen.get().findViewById(R.id.rel_text).getVisibility() == View.VISIBLE);
    // Taking the screen through pause, stop and destroy after the failure must not throw either.
    screen.pause().stop().destroy();
  }
}
