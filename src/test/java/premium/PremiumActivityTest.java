/*
 * Starts PremiumActivity with the extras its callers send and checks the paywall. It covers plan
 * prices and trial labels, the feature list, the billing flows the plan buttons start, restore
 * with a mail carrying the purchase history, and closing with or without the reward-video offer.
 * Purchases are written straight into the billing database to make the user premium or to give
 * restore a history. Dialog texts are collected from the visible TextViews under the latest
 * dialog's window, and buttons are tapped by exact label. Outcomes are read from the finished
 * activity's result code and intent.
 */
package premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.PremiumActivity;
import com.ixlarel.covermaker.PremiumActivity.RewardVideoDialogType;
import com.ixlarel.covermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.ShareHelper;
import app.res.ViewIds;
import billing.BillingManager;
import entity.Purchase;
import res.AppStrings;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {
    private final CoverPhotoMakerApplication app = (CoverPhotoMakerApplication) RuntimeEnvironment.getApplication();

    /** As MainActivity and the fragments start it. */
    private PremiumActivity start(boolean offer, RewardVideoDialogType type) {
        // showRewardVideoDialog decides whether closing offers a video. rewardVideoDialogType
        // comes back unchanged in the result intent.
        Intent intent = new Intent(app, PremiumActivity.class).putExtra("showRewardVideoDialog", offer).putExtra("rewardVideoDialogType", type);
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        // setup() leaves posted work on the paused main looper, including the start-up connecting
        // dialog. Idling for 2 seconds lets it run.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static List<String> shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    private static void tap(String label) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches parts of the text and ignores case, so the exact equals keeps
        // only the view with this label.
        for (View view : found) if (((TextView) view).getText().toString().equals(label)) view.performClick();
        idle();
    }

    /**
     * The state decides how the row counts: a yearly row in state 1 makes isPremium true, while
     * the monthly row in state 2 only shows up in the mailed history.
     */
    private void record(String sku, int state) {
        Purchase purchase = new Purchase();
        purchase.setSku(sku);
        purchase.setOrderId("GPA.1234");
        purchase.setPurchaseTime(1700000000000L);
        purchase.setPurchaseState(state);
        BillingManager.getInstance(app).getDatabase().purchaseDao().insert(purchase);
    }

    private static Intent result(Activity activity) {
        // Every close path finishes with RESULT_OK, and the reward outcome travels in the intent's
        // extras.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void paywallShowsStorePlans() {
        PremiumActivity activity = start(false, RewardVideoDialogType.WATERMARK);
        assertEquals("Price : USD 2.99/month", text(activity, ViewIds.monthlySubsPriceText));
        assertEquals("Free trial 3 day", text(activity, ViewIds.monthlySubsPurchaseButtonText));
        assertEquals("Intro price : USD 0.99/month for 1 month", text(activity, ViewIds.monthlySubsIntroPriceText));
        assertEquals("Price : USD 17.99/year", text(activity, ViewIds.yearlySubsPriceText));
        assertEquals("Free trial 7 day", text(activity, ViewIds.yearlySubsPurchaseButtonText));
        assertEquals(View.GONE, activity.findViewById(ViewIds.yearlySubsIntroPriceLayout).getVisibility());
        // 17.99 over 12 months is about 1.5 a month. 12 monthly payments of 2.99 make 35.88, which
        // the yearly price halves, hence SAVE 50%.
        assertEquals("SAVE\n50%", text(activity, ViewIds.yearlySubsOfferText));
        assertEquals("(only USD 1.5/month)", text(activity, ViewIds.yearlySubsApproxPriceText));
        // the app gives the paywall no in-app SKU
        assertEquals(View.GONE, activity.findViewById(ViewIds.inAppItemPurchaseLayout).getVisibility());
        List<String> features = texts(activity.findViewById(ViewIds.contentContainer), new ArrayList<>());
        // The feature texts come out in view order: txt_1, txt_3, then txt_2.
        assertEquals(List.of(app.getString(R.string.txt_1), app.getString(R.string.txt_3), app.getString(R.string.txt_2)), features);
        // the "connecting" dialog of the start does not stay
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void purchaseButtonsStartTheFlowAndTheUserStaysUnpaid() {
        PremiumActivity activity = start(false, RewardVideoDialogType.WATERMARK);
        // Two taps on the yearly plan still start one flow: the log below has a single
        // premium_yearly entry.
        activity.findViewById(ViewIds.yearlySubsLayout).performClick();
        activity.findViewById(ViewIds.yearlySubsLayout).performClick();
        idle();
        activity.findViewById(ViewIds.monthlySubsLayout).performClick();
        idle();
        List<String> flows = new ArrayList<>();
        // Each started flow logs launchBillingFlow and the SKU under this tag, so the list gives
        // both the order and the count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingDataSource")) flows.add(item.msg);
        assertEquals(List.of("launchBillingFlow premium_yearly", "launchBillingFlow premium_monthly"), flows);
        assertFalse(app.isPremium());
        // A started flow with no completed purchase leaves the trial label and keeps the activity
        // open.
        assertEquals("Free trial 7 day", text(activity, ViewIds.yearlySubsPurchaseButtonText));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void restoreFindsNoneAndTheMailCarriesTheHistory() {
        record("premium_monthly", 2); // pending: in the history, not owned
        PremiumActivity activity = start(false, RewardVideoDialogType.WATERMARK);
        activity.findViewById(ViewIds.restorePurchaseText).performClick();
        idle();
        assertTrue(shownDialog().contains("No purchases found. If you have bought premium, mail us your purchase history."));
        tap("Mail us");
        // Mail us starts a SENDTO intent. Its decoded mailto URI carries the subject and one line
        // per recorded purchase: SKU, order id, purchase time and state.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertTrue(uri.toString().startsWith("mailto:support@covermaker.example?"));
        assertTrue(Uri.decode(uri.toString()).contains("&subject=Cover Photo Maker V2.6 26&"));
        assertTrue(Uri.decode(uri.toString()).contains("My purchases:  premium_monthly GPA.1234 1700000000000 2 \n"));
        assertFalse(app.isPremium());
    }

    @Test
    public void closeWithoutTheOfferFinishes() {
        PremiumActivity activity = start(false, RewardVideoDialogType.STICKER);
        activity.findViewById(ViewIds.closeButton).performClick();
        Intent result = result(activity);
        // Without the offer, close finishes at once. Defaulting to true here makes a missing extra
        // fail the check.
        assertFalse(result.getBooleanExtra("isGetRewarded", true));
        assertEquals(RewardVideoDialogType.STICKER, result.getSerializableExtra("rewardVideoDialogType"));
    }

    @Test
    public void closeWithTheOfferShowsItsTextsWatchRewardsNoThanksDoesNot() {
        // Each case holds the type, the title and message strings, the label to tap and the
        // expected reward. BACKGROUND and STICKER share the useart texts.
        Object[][] cases = {
                {RewardVideoDialogType.WATERMARK, R.string.remove_watermark, R.string.remove_watermark_vid_msg, "Watch now", true},
                {RewardVideoDialogType.BACKGROUND, R.string.useart, R.string.useart_msg, "No thanks", false},
                {RewardVideoDialogType.STICKER, R.string.useart, R.string.useart_msg, "Watch now", true}};
        for (Object[] c : cases) {
            PremiumActivity activity = start(true, (RewardVideoDialogType) c[0]);
            activity.findViewById(ViewIds.closeButton).performClick();
            // With the offer, close hides the paywall container and shows the dialog instead of
            // finishing.
            assertEquals(View.GONE, activity.findViewById(R.id.premiumViewContainer).getVisibility());
            assertTrue(shownDialog().containsAll(List.of(app.getString((int) c[1]), app.getString((int) c[2]), "Watch now", "No thanks")));
            // With the app's default ad manager, Watch now ends with the reward granted, and No
            // thanks ends without it.
            tap((String) c[3]);
            Intent result = result(activity);
            assertEquals(c[4], result.getBooleanExtra("isGetRewarded", false));
            assertEquals(c[0], result.getSerializableExtra("rewardVideoDialogType"));
        }
    }

    @Test
    public void noAdTellsTheUser() {
        PremiumActivity activity = start(true, RewardVideoDialogType.WATERMARK);
        // The ad manager is swapped after the start, so the outcome depends on app.adManager as it
        // stands when Watch now is tapped.
        app.adManager = ShareHelper.builder(app, false, app.getPackageName()).build(); // no rewarded ad unit
        activity.findViewById(ViewIds.closeButton).performClick();
        tap("Watch now");
        assertEquals(app.getString(AppStrings.noAdMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(result(activity).getBooleanExtra("isGetRewarded", true));
    }

    @Test
    public void aRecordedPurchaseMakesThePremiumUser() {
        record("premium_yearly", 1);
        // isPremium already sees the recorded row before any activity starts.
        assertTrue(app.isPremium());
        PremiumActivity activity = start(true, RewardVideoDialogType.WATERMARK);
        TextView yearly = activity.findViewById(ViewIds.yearlySubsPurchaseButtonText);
        // Only the bought plan's button reads Purchased in the purchased colour. The monthly
        // button keeps its trial label.
        assertEquals("Purchased", yearly.getText().toString());
        assertEquals(app.getColor(R.color.billing_purchased_text), yearly.getCurrentTextColor());
        assertEquals("Free trial 3 day", text(activity, ViewIds.monthlySubsPurchaseButtonText));
        activity.findViewById(ViewIds.closeButton).performClick();
        assertFalse(result(activity).getBooleanExtra("isGetRewarded", true)); // no reward offer for premium
        FrameLayout banner = new FrameLayout(activity);
        // For a premium user, the ad manager hides the banner container instead of showing an ad.
        app.adManager.showBanner(banner);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
