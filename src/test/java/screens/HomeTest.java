/*
 * Tests the home screen MainActivity. With storage granted, the menu shows and each entry starts
 * its own screen or view intent. A remove-ads purchase found in the billing database swaps the
 * premium label and hides the ad container once the activity resumes. Without storage, a
 * permission dialog is shown and is shown again with a settings button after a denial; the menu
 * appears when the settings screen returns with permission granted. The grantStorage, click,
 * dialog, idleUntil and STORAGE helpers come statically from Screens.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static screens.Screens.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixlarel.covermaker.R;
import billing.BillingManager;
import com.ixlarel.covermaker.main.MainActivity;
import entity.Purchase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  /**
   * Pops the next started intent and returns its target class; each call consumes one intent, so
   * menu clicks must be checked in the order they were made.
   */
  static String started(ShadowActivity shadow) {
    return shadow.getNextStartedActivity().getComponent().getClassName();
  }

  @Test public void homeMenuOpensEachScreenAndBackAsksFirst() throws Exception {
    grantStorage();
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(home);
    // The checks wait until ad_container has a child, so they run on a fully started screen.
    idleUntil(() -> ((ViewGroup) home.findViewById(R.id.ad_container)).getChildCount() > 0);
    assertEquals(View.VISIBLE, home.findViewById(R.id.main_layout).getVisibility());
    assertEquals("V 2.6", ((TextView) home.findViewById(R.id.version_txt)).getText().toString());
    assertEquals(home.getString(R.string.inapp_tittle), ((TextView) home.findViewById(R.id.premium_txt)).getText().toString());

    // Each menu click is followed at once by its check, so one queued intent is consumed per
    // click.
    click(home, R.id.lay_poster);
    assertEquals("com.ixlarel.covermaker.main.SelectImageActivity", started(shadow));
    click(home, R.id.lay_photos);
    assertEquals("com.ixlarel.covermaker.main.SavedHistoryActivity", started(shadow));
    click(home, R.id.lay_design);
    assertEquals("com.ixlarel.covermaker.main.TemplatesActivity", started(shadow));
    // lay_more opens a view intent whose data is the store's developer page built from the
    // dev_name string.
    click(home, R.id.lay_more);
    assertEquals("https://play.google.com/store/apps/developer?id=" + home.getString(R.string.dev_name),
        shadow.getNextStartedActivity().getDataString());
    click(home, R.id.privacypolicy);
    assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
    // The premium label starts PremiumActivity for a result with request code 1111, the same code
    // the background picker uses for its reward screen.
    click(home, R.id.premium_txt);
    ShadowActivity.IntentForResult premium = shadow.getNextStartedActivityForResult();
    assertEquals(1111, premium.requestCode);
    assertEquals("com.ixlarel.covermaker.PremiumActivity", premium.intent.getComponent().getClassName());

    // "yes" stays in the app ("no" ends the process, so it is not pressed here).
    home.onBackPressed();
    Dialog exit = dialog();
    assertTrue(exit.isShowing());
    assertNotNull(exit.findViewById(R.id.no));
    // yes only dismisses the exit dialog; the activity must not start finishing.
    click(exit, R.id.yes);
    assertFalse(exit.isShowing());
    assertFalse(home.isFinishing());
  }

  @Test public void aPurchaseOnThePremiumScreenTurnsTheLabelAndTheBannerOff() throws Exception {
    grantStorage();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity home = controller.get();
    click(home, R.id.premium_txt);
    Intent premium = shadowOf(home).getNextStartedActivity();
    // A purchase of the remove-ads SKU with purchase state 1 is written straight into the billing
    // database before the premium screen's result comes back.
    Purchase purchase = new Purchase();
    purchase.setSku(home.getString(R.string.sku_remove_ads));
    purchase.setPurchaseState(1);
    BillingManager.getInstance(home).getDatabase().purchaseDao().insert(purchase);
    shadowOf(home).receiveResult(premium, Activity.RESULT_OK, null);
    // The label and banner are checked after a pause and resume, so the purchase must be picked up
    // on the resume path.
    controller.pause().resume();
    assertEquals(home.getString(R.string.manage_premium), ((TextView) home.findViewById(R.id.premium_txt)).getText().toString());
    assertEquals(View.GONE, home.findViewById(R.id.ad_container).getVisibility());
  }

  @Test public void refusedStorageIsAskedAgainWithSettingsThenGrantedShowsMenu() throws Exception {
    // Storage is not granted here, so the screen opens with the permission dialog and the menu
    // hidden.
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(home);
    Dialog ask = dialog();
    assertEquals(View.GONE, home.findViewById(R.id.main_layout).getVisibility());
    assertEquals(View.GONE, ask.findViewById(R.id.settings).getVisibility());
    click(ask, R.id.ok);
    assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);

    // Both permissions denied with request code 100 must produce a new dialog, not the first one
    // reused, now with its settings button visible.
    home.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    Dialog again = dialog();
    assertNotSame(ask, again);
    assertEquals(View.VISIBLE, again.findViewById(R.id.settings).getVisibility());
    click(again, R.id.settings);
    // settings opens this app's details screen for a result with request code 101.
    ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
    assertEquals(101, settings.requestCode);
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
    assertEquals("package:com.ixlarel.covermaker", settings.intent.getDataString());

    // The settings result comes back with code 0, so the menu showing and the loading text hiding
    // depend on the permission granted just before, not on that code.
    grantStorage();
    shadow.receiveResult(settings.intent, 0, null);
    assertEquals(View.VISIBLE, home.findViewById(R.id.main_layout).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.txt_load).getVisibility());
  }
}
