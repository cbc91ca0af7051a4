/*
 * Drives the cover-creation flow under Robolectric with native graphics. The background picker
 * offers a pager of category pages, a thumbnail grid, and colour, gradient and gallery buttons.
 * Each choice must start the crop screen with the chosen background in its extras and a bitmap
 * left in CropActivity.sharedBitmap. The crop screen must then resize by ratio or fixed size
 * before opening the poster editor. Each test builds its activity, drains the main looper with
 * idle() so posted work runs, then reads the next started intent from the activity's shadow.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlarel.covermaker.PremiumActivity;
import com.ixlarel.covermaker.R;
import com.ixlarel.covermaker.main.CropActivity;
import com.ixlarel.covermaker.main.PosterActivity;
import com.ixlarel.covermaker.main.SelectImageActivity;
import com.ixlarel.covermaker.main.SelectImageTwoActivity;

import adapters.GradientPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Create: the background picker, then the crop screen, then the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTest {

    @Before
    public void setUp() {
        // the picker builds its bitmap in an AsyncTask: run it here, in order
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // sharedBitmap is static and outlives a test, so a bitmap left by an earlier test, such as
        // the one crop() sets, would otherwise satisfy cropStarted's assertNotNull without this
        // test's picker ever filling it.
        CropActivity.sharedBitmap = null;
    }

    /**
     * Runs the tasks due now on the paused main looper, so clicks, posted layout passes and
     * results handed back to the main thread take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates, starts and resumes the picker, then drains the looper so the pager, the tabs and
     * the first page's grid are laid out and bound before a test looks them up.
     */
    private static SelectImageActivity picker() {
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The crop screen the picker started, in flow "1" (Done opens the editor). */
    private static Intent cropStarted(Activity picker) {
        // The bitmap task's result can be posted back to the main looper, so draining it first
        // means the crop intent, if the picker starts one, is already queued on the shadow.
        idle();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("selectedBy"));
        // Because setUp nulled this field, a non-null value here can only have been set during
        // this test.
        assertNotNull(CropActivity.sharedBitmap);
        return intent;
    }

    @Test
    public void showsCategoriesAndThumbnails() {
        SelectImageActivity activity = picker();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager has 11 category pages and the tab strip must have the same count, with
        // Abstract as the first tab.
        assertEquals(11, pager.getAdapter().getCount());
        // The tabHost's first child holds one view per tab, so its child count is the number of
        // tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabHost)).getChildAt(0);
        assertEquals(11, tabs.getChildCount());
        assertEquals("Abstract", ((TextView) tabs.getChildAt(0)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.gridview);
        // The first page's grid binds 10 thumbnails; position 0 is already bound after picker()'s
        // idle, shows a drawable and has its lock badge GONE because it is free.
        assertEquals(10, grid.getAdapter().getItemCount());
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(((ImageView) cell.findViewById(R.id.thumbnail_image)).getDrawable());
        assertEquals(View.GONE, cell.findViewById(R.id.img_lock).getVisibility());
    }

    @Test
    public void lockedThumbnailOpensPremiumAndARewardUnlocksIt() {
        SelectImageActivity activity = picker();
        RecyclerView grid = activity.findViewById(R.id.gridview);
        // Position 9 is the last of the ten and may lie off screen;
        // findViewHolderForAdapterPosition returns null for an unbound position, so the grid is
        // scrolled and the looper drained first.
        grid.scrollToPosition(9);
        idle();
        View cell = grid.findViewHolderForAdapterPosition(9).itemView;
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_lock).getVisibility());
        // A click on a locked thumbnail starts PremiumActivity for a result, with request code
        // 1111 and the BACKGROUND reward type, instead of starting crop.
        cell.findViewById(R.id.thumbnail_image).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PremiumActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1111, started.requestCode);
        assertEquals(PremiumActivity.RewardVideoDialogType.BACKGROUND,
                started.intent.getSerializableExtra("rewardVideoDialogType"));
        // Answering RESULT_OK with isGetRewarded true and the same reward type makes the picker
        // carry on as if the thumbnail were free and start crop for it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("isGetRewarded", true)
                .putExtra("rewardVideoDialogType", PremiumActivity.RewardVideoDialogType.BACKGROUND));
        Intent crop = cropStarted(activity);
        // The tenth Abstract thumbnail is expected as bg_abstract10, while crop() uses
        // bg_abstract1 for the first, so position 9 plus one gives the suffix.
        assertEquals("bg_abstract10", crop.getStringExtra("backgroundName"));
        assertEquals("Abstract", crop.getStringExtra("profile"));
    }

    /** After a rotation the pager restores its pages without making them; the adapter hands out the live ones. */
    @Test
    public void restoredPagerHandsOutItsLivePage() {
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class).setup().recreate().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        // getFragment(0) must return the fragment the pager restored into the new activity; a
        // fragment the adapter built itself but never added would fail isAdded().
        assertTrue(((GradientPagerAdapter) pager.getAdapter()).getFragment(0).isAdded());
    }

    /** The same picker started by the editor for a result: the crop comes back to it, then to the editor. */
    @Test
    public void editorPickerReturnsTheCrop() {
        // The activity is started the way the editor starts it, with the current colour, a
        // gradient type and the poster's ratio, which must be passed on to crop unchanged.
        Intent start = new Intent(Intent.ACTION_MAIN).setClassName("com.ixlarel.covermaker", SelectImageTwoActivity.class.getName())
                .putExtra("colorsetpicker", "00ff00").putExtra("typeGradient", "").putExtra("ratio", "2:1");
        SelectImageTwoActivity activity = Robolectric.buildActivity(SelectImageTwoActivity.class, start).setup().get();
        idle();
        // Accepting the colour dialog starts crop with selectedBy "2" and the 2:1 ratio taken from
        // the start intent.
        activity.findViewById(R.id.btn_color).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", crop.getStringExtra("selectedBy"));
        assertEquals("2:1", crop.getStringExtra("ratio"));
        // RESULT_OK from crop, even with no data intent, makes this picker finish with RESULT_OK,
        // profile Color and the colour given at start, 00ff00, returned as eight-digit hex with an
        // ff alpha prefix.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Color", shadowOf(activity).getResultIntent().getStringExtra("profile"));
        assertEquals("ff00ff00", shadowOf(activity).getResultIntent().getStringExtra("color"));
    }

    @Test
    public void colourReachesCrop() {
        SelectImageActivity activity = picker();
        // The colour dialog is accepted without changing anything, so the crop intent carries the
        // dialog's starting colour, ff4149b6, as hex.
        activity.findViewById(R.id.btn_color).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent crop = cropStarted(activity);
        assertEquals("Color", crop.getStringExtra("profile"));
        assertEquals("ff4149b6", crop.getStringExtra("hex"));
    }

    @Test
    public void gradientReachesCrop() {
        SelectImageActivity activity = picker();
        // The gradient panel is opened and the looper drained so btn_apply exists before the
        // click; its default gradient reaches crop as LINEAR with two colours.
        activity.findViewById(R.id.btn_gradient).performClick();
        idle();
        activity.findViewById(R.id.btn_apply).performClick();
        Intent crop = cropStarted(activity);
        assertEquals("Gradient", crop.getStringExtra("profile"));
        assertEquals("LINEAR", crop.getStringExtra("typeGradient"));
        assertEquals(2, crop.getIntArrayExtra("colorArr").length);
    }

    @Test
    public void galleryImageReachesCrop() throws Exception {
        SelectImageActivity activity = picker();
        // The gallery button starts a chooser, which the test answers with a real 60 by 40 PNG in
        // the cache dir, so the Uri can be read into the shared bitmap that cropStarted checks.
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = cropStarted(activity);
        // A picked picture reaches crop as profile Temp_Path with value user_image, not as a named
        // background.
        assertEquals("Temp_Path", crop.getStringExtra("profile"));
        assertEquals("user_image", crop.getStringExtra("value"));
    }

    /**
     * Opens the crop screen directly as the picker would in flow "1": a 400 by 300 bitmap in
     * sharedBitmap, which is 4:3 so a 2:1 crop changes its shape, and extras naming the Abstract
     * background bg_abstract1.
     */
    static CropActivity crop() {
        CropActivity.sharedBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.ixlarel.covermaker", CropActivity.class.getName())
                .putExtra("selectedBy", "1").putExtra("value", "image").putExtra("profile", "Abstract")
                .putExtra("backgroundName", "bg_abstract1").putExtra("typeGradient", "");
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void cropsToRatioOrSize() {
        CropActivity activity = crop();
        View overlay = activity.findViewById(R.id.image_container);
        TextView size = activity.findViewById(R.id.txtSize);
        // The overlay starts visible; picking item 2 of the ratio grid, which is 2:1, must update
        // the size label and hide it.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ((GridView) activity.findViewById(R.id.grid_ratio)).performItemClick(null, 2, 0);
        assertEquals("Ratio - 2:1", size.getText().toString());
        assertEquals(View.GONE, overlay.getVisibility());
        // othersizebtn switches to the fixed-size list, whose item 3 is 1500*500, and the label
        // then names a size instead of a ratio.
        activity.findViewById(R.id.othersizebtn).performClick();
        ((ListView) activity.findViewById(R.id.list_size)).performItemClick(null, 3, 0);
        assertEquals("Size - 1500*500", size.getText().toString());
    }

    @Test
    public void doneOpensEditorWithBackground() {
        CropActivity activity = crop();
        ((GridView) activity.findViewById(R.id.grid_ratio)).performItemClick(null, 2, 0);
        // With 2:1 chosen, Done must start PosterActivity with the ratio, profile and background
        // carried over and loadUserFrame set, then finish the crop screen.
        activity.findViewById(R.id.done).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("2:1", editor.getStringExtra("ratio"));
        assertEquals("Abstract", editor.getStringExtra("profile"));
        assertEquals("bg_abstract1", editor.getStringExtra("backgroundName"));
        assertTrue(editor.getBooleanExtra("loadUserFrame", false));
        // The shared bitmap is now the cropped one; a 2:1 crop of 400 by 300 could be 400 by 200,
        // ratio 2.0, and the 0.05 tolerance allows for rounding to whole pixels.
        assertEquals(2f, CropActivity.sharedBitmap.getWidth() / (float) CropActivity.sharedBitmap.getHeight(), 0.05f);
        assertTrue(activity.isFinishing());
    }
}
