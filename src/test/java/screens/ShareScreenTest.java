/*
 * Tests the share screen that follows a save or a tap in saved images. It covers the saved-path
 * dialog, the zoomable image, the share chooser, the home button, the rating panel with its
 * feedback mail and store links, and the more-apps list. A local ad server, started once for the
 * class, serves the more-apps data. HttpRequester.adServer points the app at that server and is
 * cleared afterwards. The from extra decides whether the saved-path dialog appears.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static screens.Screens.*;

import adserver.AdServer;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.ShareImageActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import network.HttpRequester;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {
  private static AdServer adServer;

  /** As the start runs it: before the Application, whose ad manager asks it for the more-apps list. */
  @BeforeClass public static void startAdServer() throws Exception {
    // The files under stubs/adserver/data supply what the server answers.
    adServer = new AdServer(new File("stubs/adserver/data"));
    // Set in @BeforeClass so it is in place before Robolectric creates the Application for the
    // first test.
    HttpRequester.adServer = adServer.getUrl();
  }

  @AfterClass public static void stopAdServer() {
    // Cleared so that later test classes don't reach a stopped server.
    HttpRequester.adServer = null;
    adServer.stop();
  }

  ShareImageActivity open(Uri image, String from) {
    // Only the data and the from extra are set; buildActivity supplies the component.
    Intent intent = new Intent().setData(image).putExtra("from", from);
    return Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
  }

  @Test public void savedImageIsZoomableSharedAfterTheAdAndHomeGoesBack() throws Exception {
    Uri image = savedImage("cover.png", System.currentTimeMillis() / 1000);
    ShareImageActivity screen = open(image, "PosterActivity");
    Dialog saved = dialog();
    // Opened from the editor, the screen first shows where the image was saved.
    assertEquals("Pictures :-> Cover Photo Maker", ((TextView) saved.findViewById(R.id.txt_path)).getText().toString());
    click(saved, R.id.btn_ok);
    SubsamplingScaleImageView view = screen.findViewById(R.id.image);
    assertTrue(view.isZoomEnabled());
    // The image view decodes its source asynchronously; a source width of 40 is the width
    // savedImage creates.
    idleUntil(() -> view.getSWidth() == 40);

    ShadowActivity shadow = shadowOf(screen);
    Field roots = FileProvider.class.getDeclaredField("sCache"); // static, while each test has its own storage
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
    screen.findViewById(R.id.btn_share_lay).performClick();
    // Nothing starts on the tap itself; the share intent comes on a later looper turn.
    assertNull(shadow.peekNextStartedActivity());
    idleUntil(() -> shadow.peekNextStartedActivity() != null);
    // The started intent wraps the actual ACTION_SEND in EXTRA_INTENT.
    Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ixlarel.covermaker"));

    click(screen, R.id.btn_home);
    Intent home = shadow.getNextStartedActivity();
    assertEquals("com.ixlarel.covermaker.main.MainActivity", home.getComponent().getClassName());
    // Home reopens the main screen with exactly clear-top and single-top, and the share screen
    // finishes.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
    assertTrue(screen.isFinishing());
  }

  @Test public void ratingLeadsToFeedbackThenMoreApps() throws Exception {
    // Opened from saved images, no saved-path dialog is shown and the more-apps area starts
    // hidden.
    ShareImageActivity screen = open(savedImage("cover.png", 1), "SavedHistoryActivity");
    ShadowActivity shadow = shadowOf(screen);
    assertNull(dialog());
    View more = screen.findViewById(R.id.moreAppAd_rel);
    assertEquals(View.GONE, more.getVisibility());

    // Choosing good swaps the instructions for the good-rating panel.
    click(screen, R.id.lay_good);
    assertEquals(View.GONE, screen.findViewById(R.id.lay_instructions).getVisibility());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_UseGood).getVisibility());
    assertEquals(View.GONE, screen.findViewById(R.id.lay_UseBad).getVisibility());
    click(screen, R.id.lay_TabGood);
    ShadowActivity.IntentForResult mail = shadow.getNextStartedActivityForResult();
    // The feedback mail goes to the developer address and is started for result with request code
    // 2299.
    assertEquals(2299, mail.requestCode);
    assertTrue(mail.intent.getDataString().startsWith("mailto:" + screen.getString(R.string.developer_mail)));
    click(screen, R.id.lay_TabExcelent);
    assertEquals("https://play.google.com/store/apps/details?id=com.ixlarel.covermaker", shadow.getNextStartedActivity().getDataString());
    // Returning from the mail with result code 0 hides the feedback panel and shows more apps.
    shadow.receiveResult(mail.intent, 0, null);
    assertEquals(View.GONE, screen.findViewById(R.id.lay_helpFeedback).getVisibility());
    assertEquals(View.VISIBLE, more.getVisibility());
    // the served apps under the header, their icons and names across the screen; a tap opens one
    RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) more).getChildAt(0)).getChildAt(1);
    // Waits for the three apps that the ad server's data lists.
    idleUntil(() -> grid.getChildCount() == 3);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      View item = grid.getChildAt(i);
      TextView name = item.findViewById(R.id.itl_title);
      // Each cell is laid out wider than a quarter of the area and shows its name.
      assertTrue(item.getHeight() > 0 && item.getWidth() > more.getWidth() / 4 && name.getWidth() > 0 && name.isShown());
      names.add(name.getText().toString());
    }
    assertEquals(List.of("Poster Maker", "Logo Maker", "Flyer Maker"), names);
    ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
    assertEquals("https://play.google.com/store/apps/details?id=com.example.logomaker", shadow.getNextStartedActivity().getDataString());

    click(screen, R.id.btn_more_lay);
    assertEquals("https://play.google.com/store/apps/developer?id=" + screen.getString(R.string.dev_name),
        shadow.getNextStartedActivity().getDataString());
    ShareImageActivity again = open(savedImage("next.png", 2), "SavedHistoryActivity");
    // After the rating above, a later share screen shows the more-apps area from the start.
    assertEquals(View.VISIBLE, again.findViewById(R.id.moreAppAd_rel).getVisibility());
    open(savedImage("bare.png", 3), null); // opened without "from": no save dialog
    assertNull(dialog());
  }
}
