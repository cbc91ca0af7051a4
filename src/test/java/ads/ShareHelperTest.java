/*
 * Exercises ShareHelper and its ad managers against a local AdServer that serves stub data from a
 * directory and records every request path. The tests cover banners, network and in-house
 * interstitials, rewarded ads, the "more apps" grid, and fetching config across several servers.
 * Each test resets the static caches and points HttpRequester at the server before building a
 * helper through build. ShareListener and AdCallback append to a single events list, so assertions
 * check both which callbacks fired and their order. Work that completes on the main looper is
 * driven with idle, and work that arrives from the network thread is awaited with waitFor.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.ixlarel.covermaker.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;
import app.ads.BannerAd;
import app.ads.InterstitialAdManager;
import app.ads.MoreAppsAdManager;
import app.ads.RewardedAdManager;
import app.ads.ShareHelper;
import listeners.AdCallback;
import listeners.ShareListener;
import network.HttpRequester;
import widget.PromoWidgetImpl;

// A plain Application: the app's own ad manager would send its requests to this test's server.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    /**
     * A new server is created for each test and stopped in tearDown; tests mark hosts as down or
     * up on it to simulate failures.
     */
    private AdServer server;
    private Application app;
    private Activity activity;
    /**
     * Shared by both listeners below; "closed" and "failed" look the same whichever listener added
     * them.
     */
    private final List<String> events = new ArrayList<>();
    private final ShareListener shareListener = new ShareListener() {
        public void onAdClosed() { events.add("closed"); }
        public void onFailed() { events.add("failed"); }
    };
    private final AdCallback adCallback = new AdCallback() {
        public void onRewardEarned() { events.add("reward"); }
        public void onAdShown() { events.add("shown"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdFailed(String message) { events.add("failed: " + message); }
        public void onFailed() { events.add("failed"); }
    };

    @Before
    public void setUp() throws Exception {
        server = new AdServer(new File("stubs/adserver/data"));
        // Redirects every ad and config request to the local server for the whole test.
        HttpRequester.adServer = server.getUrl();
        // These static caches would otherwise carry one test's loaded config and ad lists into the
        // next test.
        ShareHelper.config = null;
        InterstitialAdManager.responseJson = null;
        MoreAppsAdManager.moreAppsJson = null;
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        HttpRequester.adServer = null;
    }

    private ShareHelper build(String rewardedId) {
        return ShareHelper.builder(app, false, app.getPackageName())
                .setBannerId(app.getString(R.string.banner_ad_unit_id))
                .setInterstitialId(app.getString(R.string.interstitial_ad_unit_id))
                .setRewardedId(rewardedId).build();
    }

    /**
     * Runs every task currently queued on the main looper, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times, sleeping 10 ms of real time and advancing the looper by 20 ms each
     * round, which gives background requests about 5 s to land. If the condition is still false
     * after that, the final assertion fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Requests are recorded as paths beginning with the host, so the text before the first '/' is
     * the host. For example, a config request to alpha.example yields "alpha.example", and the
     * list keeps the order in which hosts were tried.
     */
    private List<String> configRequests() {
        return server.requests.stream().filter(r -> r.endsWith("AppConfig.php"))
                .map(r -> r.substring(0, r.indexOf('/'))).collect(Collectors.toList());
    }

    @Test
    public void showBanner_placeholderUntilLoaded_goneWhenAdsOffOrNoAd() {
        ShareHelper helper = build(app.getString(R.string.video_ad_unit_id));
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        helper.showBanner(container);
        // Before any load completes, the container holds a loading placeholder at index 0 and the
        // banner at index 1.
        assertEquals(app.getString(R.string.ad_loading_text), ((TextView) container.getChildAt(0)).getText().toString());
        AdView banner = (AdView) container.getChildAt(1);
        assertEquals("", banner.getText().toString());
        idle();
        assertEquals("Advertisement", banner.getText().toString());
        assertEquals(View.VISIBLE, container.getVisibility());

        // With ads disabled, showing the banner again hides the whole container.
        helper.setDisabled(true);
        helper.showBanner(container);
        assertEquals(View.GONE, container.getVisibility());

        // An empty banner id can never load an ad, so the container ends up GONE once the looper
        // runs.
        ShareHelper noAd = ShareHelper.builder(app, false, app.getPackageName()).setBannerId("").build();
        FrameLayout other = new FrameLayout(activity);
        other.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noAd.showBanner(other);
        idle();
        assertEquals(View.GONE, other.getVisibility());

        // the first request fails and the automatic retry gets an ad: the banner comes back
        BannerAd retried = new BannerAd(activity, "");
        retried.loadAd();
        retried.show(other, false);
        ((AdView) other.getChildAt(1)).setAdUnitId(app.getString(R.string.banner_ad_unit_id));
        idle();
        assertEquals(View.VISIBLE, other.getVisibility());
    }

    @Test
    public void showInterstitial_networkAndInHouseInConfigRatio() throws Exception {
        ShareHelper helper = build(app.getString(R.string.video_ad_unit_id));
        helper.showInterstitial(activity, shareListener);
        // Config has not arrived yet, so the first call reports failure at once without waiting.
        assertEquals(List.of("failed"), events);
        waitFor(() -> ShareHelper.config != null && InterstitialAdManager.responseJson != null);
        idle();

        // showIHA 2 of 4: the network ad, then the in-house one
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        helper.showInterstitial(activity, shareListener);
        idle();
        assertEquals(List.of("failed", "closed"), events);
        // The network ad closes without leaving any view in the decor, so the child count is
        // unchanged.
        assertEquals(children, decor.getChildCount());

        helper.showInterstitial(activity, shareListener);
        // The in-house ad is added as the decor's next child, directly after the existing
        // children.
        ViewGroup promo = (ViewGroup) decor.getChildAt(children);
        assertTrue(promo instanceof PromoWidgetImpl);
        // Child 0 is the image; tapping it opens a store page through an ACTION_VIEW intent.
        promo.getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example."));
        // Child 1 is the close button; it reports "closed" and removes the promo view from the
        // decor.
        promo.getChildAt(1).performClick();
        assertEquals(List.of("failed", "closed", "closed"), events);
        assertEquals(children, decor.getChildCount());

        helper.setDisabled(true);
        helper.showInterstitial(activity, shareListener);
        // Once disabled, the interstitial reports "failed" immediately, as the fourth event.
        assertEquals("failed", events.get(3));
    }

    @Test
    public void showRewarded_grantsRewardThenCloses_noAdDialogOtherwise() throws Exception {
        ShareHelper helper = build(app.getString(R.string.video_ad_unit_id));
        waitFor(() -> ShareHelper.config != null);
        idle();
        helper.showRewarded(activity, false, adCallback);
        idle();
        // A successful rewarded show reports its callbacks in the order shown, reward, closed.
        assertEquals(List.of("shown", "reward", "closed"), events);

        // the ad was used and not reloaded
        events.clear();
        helper.showRewarded(activity, false, adCallback);
        // The ad is not reloaded after use, so a second show fails with the load message and opens
        // the no-ad dialog.
        assertEquals(List.of("failed: Ad loading failed."), events);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.no_ad_message), ((TextView) dialog.findViewById(R.id.no_ad_message)).getText().toString());
        dialog.findViewById(R.id.no_ad_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing the no-ad dialog reports "closed" after the failure.
        assertEquals("closed", events.get(1));

        // the screen waiting for an ad is closed, then the load fails: no dialog on it
        ActivityController<Activity> left = Robolectric.buildActivity(Activity.class).setup();
        RewardedAdManager rewarded = new RewardedAdManager(app, "");
        rewarded.loadAd();
        rewarded.showAd(left.get(), false, adCallback);
        Dialog progress = ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        idle();
        // The latest dialog is still the progress dialog, which shows that no no-ad dialog was
        // opened on the destroyed activity.
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showNative_moreAppsGridFromServerList_tapOpensLink() throws Exception {
        ShareHelper helper = build(app.getString(R.string.video_ad_unit_id));
        MoreAppsAdManager.MoreAppsStyle style = new MoreAppsAdManager.MoreAppsStyle();
        style.text = "Our apps";
        style.textColor = Color.BLUE;
        style.backgroundColor = Color.WHITE;
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // asked while the list is still loading: shown when it arrives
        helper.showNative(activity, container, style);
        // The widget is added to the container only once the list arrives; it then holds the
        // header at index 0 and the app grid at index 1.
        waitFor(() -> container.getChildCount() == 1);
        ViewGroup widget = (ViewGroup) container.getChildAt(0);
        assertEquals(View.VISIBLE, widget.getVisibility());
        TextView header = (TextView) widget.getChildAt(0);
        assertEquals("Our apps", header.getText().toString());
        assertEquals(Color.BLUE, header.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) widget.getBackground()).getColor());
        RecyclerView grid = (RecyclerView) widget.getChildAt(1);
        waitFor(() -> grid.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.itl_title)).getText().toString());
        }
        // The grid keeps the server's order of apps.
        assertEquals(List.of("Poster Maker", "Logo Maker", "Flyer Maker"), titles);

        ((ViewGroup) grid.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.logomaker", intent.getDataString());
    }

    @Test
    public void showNative_listFailedOnEveryServer_showLoadsItAgain() throws Exception {
        for (String host : List.of("primary.example", "secondary.example", "tertiary.example")) server.setDown(host, true);
        ShareHelper helper = build(app.getString(R.string.video_ad_unit_id));
        // Waits until each of the three hosts has been asked once for the list; the sleep and idle
        // let those failures finish before the hosts come back up.
        waitFor(() -> server.requests.stream().filter(r -> r.endsWith("MoreApps.php")).count() == 3);
        Thread.sleep(300);
        idle();
        for (String host : List.of("primary.example", "secondary.example", "tertiary.example")) server.setDown(host, false);
        // With no cached list, showNative requests it again; a null style is accepted here.
        helper.showNative(activity, new FrameLayout(activity), null);
        waitFor(() -> MoreAppsAdManager.moreAppsJson != null);
    }

    @Test
    public void configFetch_serverErrorMovesOn_retriesBounded_noServerGoesOn() throws Exception {
        // Stores the "free" value under the config key before each build; the servers it leads to
        // are then tried in the order alpha, beta, gamma.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Server_Config", "free").commit();
        server.setDown("alpha.example", true);
        server.setDown("beta.example", true);
        build(app.getString(R.string.video_ad_unit_id));
        waitFor(() -> ShareHelper.config != null);
        // Failing hosts are skipped in turn until one answers, so the request list records all
        // three hosts.
        assertEquals(List.of("alpha.example", "beta.example", "gamma.example"), configRequests());

        ShareHelper.config = null;
        server.requests.clear();
        server.setDown("gamma.example", true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Server_Config", "free").commit();
        build(app.getString(R.string.video_ad_unit_id));
        // With every host down, each server is asked exactly once; the sleep confirms no further
        // retries happen, and config stays null.
        waitFor(() -> configRequests().size() == 3);
        Thread.sleep(300);
        idle();
        assertEquals(3, configRequests().size());
        assertNull(ShareHelper.config);

        // With no server reachable at all, showing an interstitial reports only "closed" and no
        // "failed", and neither cache is filled.
        server.stop();
        InterstitialAdManager.responseJson = null;
        ShareHelper helper = build(app.getString(R.string.video_ad_unit_id));
        Thread.sleep(300);
        idle();
        helper.showInterstitial(activity, shareListener);
        idle();
        assertEquals(List.of("closed"), events);
        assertNull(ShareHelper.config);
        assertNull(InterstitialAdManager.responseJson);
    }
}
