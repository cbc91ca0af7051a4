/*
 * Drives the image-text list and single-item presenters in a Robolectric activity with native
 * graphics. Each cell's image is checked by drawing its drawable and reading the centre pixel. The
 * images come from a local HTTP server, cache files and a drawable. Because loads and layout
 * finish on other threads or posted tasks, the helpers attach the list's RecyclerView to a 900x600
 * host and poll the paused main looper until a condition holds. The tests cover titles and images,
 * clicks, checked toggling, recovery after a failed load, a single drag helper, moves and
 * removals, cell sizing, and a video thumbnail lookup with no row.
 */
package imagetext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.ixlarel.covermaker.R;
import com.sun.net.httpserver.HttpServer;
import app.imagetext.ImageTextContract;
import app.imagetext.ImageTextPresenter;
import app.item.ImageTextItem;
import imagetext.recycler.ImageTextRecycler;
import imagetext.recycler.ImageTextRecyclerPresenter;
import imagetext.recycler.ItemSize;
import thumbnail.DimenUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The image-text grid built as moreapps/ads/AdsViewImpl builds it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTextRecyclerTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Each list and item view is added to this host, and the host becomes the activity's content, so
   * the views are measured and laid out.
   */
  private final FrameLayout host = new FrameLayout(activity);

  /**
   * Glide keeps a process-wide instance. Tearing it down after each test keeps its caches and
   * running loads from reaching the next test.
   */
  @After public void tearDown() { Glide.tearDown(); }

  /**
   * A three-column grid. size gives the cell shape as width to height, which
   * setViewSizeSizesTheItemsToTheSpace varies.
   */
  private ImageTextRecyclerPresenter.Builder adsBuilder(ImageTextRecycler.PresenterListener listener, ItemSize size) {
    return ImageTextRecyclerPresenter.newBuilder(activity, listener)
        .setGridSpan(3, size).setMargin(3).setBackgroundDrawable("ad_loading", 30, 30)
        .setImageName("ad_gift").setPadding(2).setCornerRadius(2)
        .setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in), ImageTextPresenter.DisplayMode.ONLY_IMAGE)
        .setDraggable(false).setTextColors(Color.DKGRAY, Color.DKGRAY).setTextFont("")
        .setTextSize(12).setTextGravity(17).setItemMargin(3).setCenteringEnabled(false);
  }

  private RecyclerView show(ImageTextRecycler list, ImageTextItem... items) {
    list.setItems(new ArrayList<>(Arrays.asList(items)));
    RecyclerView rv = (RecyclerView) list.getRecyclerView();
    // 900 pixels over 3 columns gives 300-pixel cells.
    host.addView(rv, new FrameLayout.LayoutParams(900, 600));
    activity.setContentView(host);
    // Square 300-pixel cells fit two rows of three in 600, so at most 6 children get laid out.
    // With fewer items, all of them are.
    waitFor(() -> rv.getChildCount() == Math.min(items.length, 6));
    return rv;
  }

  private static ImageTextItem item(int id, String title) {
    ImageTextItem item = new ImageTextItem(title);
    item.setId(id);
    return item;
  }

  /**
   * Polls up to 500 times. Each round advances the main looper by 20 ms and sleeps 10 ms of real
   * time so work on other threads can finish. The final assert makes a timeout fail the test
   * instead of passing silently.
   */
  private static void waitFor(BooleanSupplier done) {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
    assertTrue(done.getAsBoolean());
  }

  private static View cell(RecyclerView rv, int position) {
    return rv.findViewHolderForAdapterPosition(position).itemView;
  }

  private static String title(RecyclerView rv, int position) {
    return ((TextView) cell(rv, position).findViewById(R.id.itl_title)).getText().toString();
  }

  /**
   * Draws the current drawable into a 24x24 bitmap and returns its centre pixel. With no drawable
   * yet it returns 0, which never equals an opaque expected colour, so waitFor keeps polling.
   */
  private static int shownColour(View cell) {
    Drawable d = ((ImageView) cell.findViewById(R.id.itl_main_image)).getDrawable();
    if (d == null) return 0;
    Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
    d.setBounds(0, 0, 24, 24);
    d.draw(new Canvas(b));
    return b.getPixel(12, 12);
  }

  /**
   * A single-colour 16x16 PNG, so any scaling still leaves the centre pixel that colour.
   */
  private static byte[] png(int colour) {
    Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    b.eraseColor(colour);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  @Test public void gridShowsEachTitleAndImageFromUrlFileResourceAndBytes() throws Exception {
    byte[] red = png(Color.RED);
    // Port 0 picks a free port. The handler answers /icon.png with the red PNG bytes.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/icon.png", ex -> { ex.sendResponseHeaders(200, red.length); ex.getResponseBody().write(red); ex.close(); });
    server.start();
    try {
      File green = new File(activity.getCacheDir(), "green.png"), magenta = new File(activity.getCacheDir(), "magenta.png");
      try (FileOutputStream o = new FileOutputStream(green)) { o.write(png(Color.GREEN)); }
      try (FileOutputStream o = new FileOutputStream(magenta)) { o.write(png(Color.MAGENTA)); }
      ImageTextItem url = item(1, "Url"), file = item(2, "File"), res = item(3, "Resource"), bytes = item(4, "Bytes");
      url.setImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
      file.setLocalPath(green.getPath());
      res.setDrawableName("itl_checked_icon");
      // The magenta file is written as a plain PNG but flagged encrypted. The test expects it to
      // show magenta like the unflagged green file.
      bytes.setLocalPath(magenta.getPath());
      bytes.setEncrypted(true);
      ImageTextRecycler.PresenterListener listener = id -> { };
      RecyclerView rv = show(adsBuilder(listener, new ItemSize(1f, 1f)).build(), url, file, res, bytes);
      // For the resource item, the expected value is the colour that the itl_checked_icon drawable
      // draws at its centre.
      int[] expected = {Color.RED, Color.GREEN, 0xFF2E7D32, Color.MAGENTA};
      // The four loads can finish in any order, so all four cells are polled together until each
      // shows its colour.
      waitFor(() -> {
        for (int i = 0; i < 4; i++) if (shownColour(cell(rv, i)) != expected[i]) return false;
        return true;
      });
      assertEquals(Arrays.asList("Url", "File", "Resource", "Bytes"),
          Arrays.asList(title(rv, 0), title(rv, 1), title(rv, 2), title(rv, 3)));
    } finally {
      // stop(0) closes the server at once, even when an assertion failed.
      server.stop(0);
    }
  }

  @Test public void tappingAnItemReachesTheListenerWithThatItem() {
    List<Integer> clicked = new ArrayList<>();
    ImageTextRecycler.PresenterListener listener = clicked::add;
    // The click goes to the cell's first child, not the cell, and only the ids of the tapped
    // items, 8 then 9, reach the listener.
    RecyclerView rv = show(adsBuilder(listener, new ItemSize(1f, 1f)).build(), item(7, "A"), item(8, "B"), item(9, "C"));
    ((ViewGroup) cell(rv, 1)).getChildAt(0).performClick();
    ((ViewGroup) cell(rv, 2)).getChildAt(0).performClick();
    assertEquals(Arrays.asList(8, 9), clicked);
  }

  @Test public void anItemTogglesItsCheckedLookAndLeavesTheOthers() {
    List<String> reported = new ArrayList<>();
    ImageTextContract.ItemClickCallback callback = (id, checked) -> reported.add(id + "=" + checked);
    // Each pair is the unchecked colour then the checked one: white or black before a click,
    // yellow or red after it.
    ImageTextPresenter.Builder builder = ImageTextPresenter.builder(activity)
        .setBackgroundColors(Color.WHITE, Color.YELLOW).setTextColors(Color.BLACK, Color.RED);
    // One builder makes two independent presenters. Checking one must leave the other's background
    // white.
    ImageTextPresenter one = builder.build(callback), two = builder.build(callback);
    one.bind(item(1, "One"));
    two.bind(item(2, "Two"));
    View view = one.getView();
    // The first click checks item 1 and reports 1=true. The second click below restores both
    // colours and reports 1=false.
    view.performClick();
    assertEquals(Color.YELLOW, ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
    assertEquals(Color.RED, ((TextView) view.findViewById(R.id.itl_title)).getCurrentTextColor());
    assertEquals(Color.WHITE, ((GradientDrawable) two.getView().getBackground()).getColor().getDefaultColor());
    view.performClick();
    assertEquals(Color.WHITE, ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
    assertEquals(Color.BLACK, ((TextView) view.findViewById(R.id.itl_title)).getCurrentTextColor());
    assertEquals(Arrays.asList("1=true", "1=false"), reported);
  }

  @Test public void anItemWhoseLoadFailedLoadsTheNextImageItIsGiven() {
    List<Throwable> crashes = new ArrayList<>();
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    // Any exception that escapes on any thread during the test, such as from a load task, is
    // collected here instead of ending the run. The list must stay empty.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    try {
      ImageTextContract.ItemClickCallback callback = (id, checked) -> { };
      ImageTextPresenter.Builder builder = ImageTextPresenter.builder(activity);
      ImageTextPresenter one = builder.build(callback), other = builder.build(callback);
      host.addView(one.getView(), new FrameLayout.LayoutParams(300, 300));
      host.addView(other.getView(), new FrameLayout.LayoutParams(300, 300));
      activity.setContentView(host);
      // an encrypted url is a source the item can't load
      ImageTextItem url = item(1, "Url"), res = item(2, "Resource");
      url.setImageUrl("http://127.0.0.1:9/icon.png");
      url.setEncrypted(true);
      res.setDrawableName("itl_checked_icon");
      one.bind(url);
      // the load tasks run in turn, so the failed one has ended once the other item shows its image
      other.bind(res);
      waitFor(() -> shownColour(other.getView()) == 0xFF2E7D32);
      // Rebinding the item whose load failed must load the new image, and no exception may have
      // escaped from the failed load.
      one.bind(res);
      waitFor(() -> shownColour(one.getView()) == 0xFF2E7D32);
      assertEquals(Arrays.asList(), crashes);
    } finally {
      // The handler that was set before is put back even when the test fails, so later tests are
      // not affected.
      Thread.setDefaultUncaughtExceptionHandler(before);
    }
  }

  @Test public void aVideoWithNoRowHasNoThumbnail() {
    // A video URI with no MediaStore row gives null rather than a thrown exception.
    assertNull(DimenUtils.getVideoThumbnail(activity, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 4711)));
  }

  @Test public void settingTheItemsAgainKeepsOneDragHelper() {
    ImageTextRecycler.PresenterListener listener = id -> { };
    ImageTextRecycler.ItemSwapListener swapped = (from, to) -> { };
    ImageTextRecyclerPresenter list = ImageTextRecyclerPresenter.newBuilder(activity, listener)
        .setDraggable(true).setSwapListener(swapped).build();
    // Setting items a second time must not attach another drag helper: the RecyclerView keeps one
    // item decoration.
    list.setItems(new ArrayList<>(Arrays.asList(item(1, "A"))));
    list.setItems(new ArrayList<>(Arrays.asList(item(1, "A"), item(2, "B"))));
    assertEquals(1, ((RecyclerView) list.getRecyclerView()).getItemDecorationCount());
  }

  @Test public void removingAndMovingItemsUpdateTheListAndReportIt() {
    List<String> reported = new ArrayList<>();
    ImageTextRecycler.PresenterListener listener = id -> { };
    ImageTextRecycler.ItemRemoveListener removed = (position, item) -> reported.add("removed " + position + " " + item.getTitle());
    ImageTextRecycler.ItemSwapListener swapped = (from, to) -> reported.add("swapped " + from + " " + to);
    ImageTextRecyclerPresenter list = adsBuilder(listener, new ItemSize(1f, 1f))
        .setRemoveListener(removed).setSwapListener(swapped).build();
    RecyclerView rv = show(list, item(1, "A"), item(2, "B"), item(3, "C"));
    // onItemMoved swaps A and B in the list and reports (0, 1) to the swap listener.
    list.onItemMoved(0, 1);
    waitFor(() -> title(rv, 0).equals("B") && title(rv, 1).equals("A"));
    ((ViewGroup) cell(rv, 1)).getChildAt(0).performLongClick();
    // The long click on A, now at position 1, removes it and reports position 1 with title A. The
    // list then lays out two cells, B and C.
    waitFor(() -> rv.getChildCount() == 2);
    assertEquals(Arrays.asList("B", "C"), Arrays.asList(title(rv, 0), title(rv, 1)));
    assertEquals(Arrays.asList("swapped 0 1", "removed 1 A"), reported);
  }

  @Test public void setViewSizeSizesTheItemsToTheSpace() {
    ImageTextRecycler.PresenterListener listener = id -> { };
    RecyclerView rv = show(adsBuilder(listener, new ItemSize(1f, 1f)).build(), item(1, "A"), item(2, "B"));
    // 900/3 = 300 wide, and the 1:1 shape makes the cell 300 tall too.
    assertEquals(Arrays.asList(300, 300), Arrays.asList(cell(rv, 0).getWidth(), cell(rv, 0).getHeight()));
    // Narrowing the list to 600 must resize the cells after relayout to 600/3 = 200 each way.
    rv.getLayoutParams().width = 600;
    rv.requestLayout();
    waitFor(() -> cell(rv, 1).getWidth() == 200 && cell(rv, 1).getHeight() == 200);
    // a non-square shape still fits its column
    host.removeAllViews();
    RecyclerView wide = show(adsBuilder(listener, new ItemSize(4f, 3f)).build(), item(1, "A"));
    // With a 4:3 shape the width still equals the 300-pixel column.
    assertEquals(300, cell(wide, 0).getWidth());
  }
}
