package screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixlarel.covermaker.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import adserver.AdServer;
import network.HttpRequester;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the Application named in the manifest, then the manifest's launcher
 * activity; the storage request is answered as a user tapping OK; the screen's texts are printed
 * and a picture of it is written to target/start-screen.png. The in-house ad server's stand-in runs
 * on this machine for it. Run with `mvn -q -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  private static AdServer adServer;

  /** Before the Application starts, so its ad manager asks the local ad server. */
  @BeforeClass public static void startAdServer() throws Exception {
    adServer = new AdServer(new File("stubs/adserver/data"));
    HttpRequester.adServer = adServer.getUrl();
    System.out.println("Ad server: " + adServer.getUrl());
  }

  @AfterClass public static void stopAdServer() {
    HttpRequester.adServer = null;
    adServer.stop();
  }

  @Test public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The launcher is read from the manifest rather than named, so this follows manifest changes.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    System.out.println("Application: " + app.getClass().getName());
    System.out.println("Launcher: " + launch.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    // Lets the posted start work run before the request dialog is looked up.
    idle();

    // The app's own request dialog, then the system's: OK on both.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // Granted in the shadow too, so later permission checks agree with the result delivered below.
    shadowOf(app).grantPermissions(request.requestedPermissions);
    int[] granted = new int[request.requestedPermissions.length];
    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
    // Robolectric does not answer the request itself, so the result is delivered by hand with
    // every permission granted.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    System.out.println("Granted: " + String.join(", ", request.requestedPermissions));
    idle();

    View screen = activity.getWindow().getDecorView();
    System.out.println("Texts on screen:");
    printTexts(screen);
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    // Measured and laid out at display size, so the picture fills the display. For w360dp-h640dp
    // at xhdpi that is 720 by 1280 px.
    screen.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
    screen.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    Bitmap picture = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(picture));
    File png = new File("target", "start-screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality of 100 has no effect.
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getAbsolutePath());
    System.out.println("Ad server asked for: " + adServer.requests);
  }

  /** Lets the work the start posted (ads, the migration check) run on the main thread. */
  static void idle() throws InterruptedException {
    // A fixed ten rounds, about half a second, not a condition. Work slower than that is not
    // waited for.
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  static void printTexts(View view) {
    // isShown is false under a hidden ancestor as well, so whole hidden subtrees are skipped.
    if (!view.isShown()) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
  }
}
