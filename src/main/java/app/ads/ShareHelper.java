/*
 * Single entry point for the app's ads. The Builder collects ad-unit IDs. The constructor picks a
 * config server remembered in shared preferences, starts fetching the remote AdConfig, creates the
 * ad managers and starts the SDK loads. The show methods then choose a manager for each request.
 * The fetched config sits in a static field shared by all instances, and the two should...First
 * methods advance its counters on every call, so each showInterstitial or showRewarded call moves
 * the rotation on. Until a fetch succeeds, config is null: interstitials try interstitialAd first
 * and rewarded requests try surveyAd first.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.AdCallback;
import listeners.ShareListener;
import network.HttpRequester;

public class ShareHelper {
    private HttpRequester requester = null;
    private BannerAd bannerAd = null;
    private AdMobInterstitialLoader interstitialAd = null;
    private InterstitialAdManager inHouseAd = null;
    private MoreAppsAdManager moreAppsAd = null;
    private PollfishSurveyManager surveyAd;
    private RewardedAdManager rewardedVideoAd;
    /**
     * Static, so every ShareHelper shares one config and one set of counters; each successful
     * fetch replaces the object and so resets the counters.
     */
    public static AdConfig config;
    private boolean disabled;
    private final WeakReference<Context> contextRef;
    private final String packageName;
    private String appKey = null;
    /**
     * serverRetryCount counts server switches after failed fetches. Any call to onResponse resets
     * it to 0, so each run of failures gets a fresh budget.
     */
    private final int maxServerRetries = 2;
    private int serverRetryCount = 0;
    /**
     * The three config endpoints; the preference Server_Config records the current one as free,
     * cool or aegis.
     */
    private final String freeUrl = "https://alpha.example/webservices/InHouseAds/AppConfig.php";
    private final String coolUrl = "https://beta.example/webservices/InHouseAds/AppConfig.php";
    private final String aegisUrl = "https://gamma.example/ads/webservices/InHouseAds/AppConfig.php";
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public static Builder builder(Context context, boolean disabled, String packageName) {
        return new Builder(context, disabled, packageName);
    }

    // Uses the server config and the stored counters to pick which ad type is tried first.
    private boolean shouldShowInHouseFirst() {
        if (config != null) {
            int showIha = config.getShowIha();
            int maxCount = config.getMaxCount(); 
            int FbpCount = config.getFbpCount(); 
            int IhaCount = config.getIhaCount(); 
            // showIha is how many of every maxCount (4) requests try inHouseAd first: 0 never, 2
            // alternates starting with interstitialAd, 4 always.
            if (showIha == 0) {
                return false;
            } else if (showIha == 2) { // Alternate on every other request
                if (IhaCount < 1) { // If counter < 1
                    IhaCount++; // Increase counter
                    config.setIhaCount(IhaCount);
                    return false;
                } else { // If counter has reached 1
                    config.setIhaCount(0); // Reset counter
                    return true;
                }
            } else if (showIha == 4) {
                return true;
            } else {
                // Other values count out of the cycle. With showIha 1 and zero counters, three
                // calls return false (IhaCount 1 to 3). The fourth returns true (3+0<4, FbpCount
                // 1). The fifth resets the counters and returns false. From then on, one call in
                // four returns true; showIha 3 gives three in four the same way.
                if ((IhaCount + showIha) < maxCount) {
                    IhaCount++; // Increase counter
                    config.setIhaCount(IhaCount);
                    return false;
                } else {
                    if ((IhaCount + FbpCount) < maxCount) {
                        FbpCount++;
                        config.setFbpCount(FbpCount);
                        return true;
                    } else { // Both counters have reached the limit: start a new cycle
                        // IhaCount restarts at 1, not 0, because this call falls through to return
                        // false and so counts as the first false of the new cycle.
                        config.setIhaCount(1);
                        config.setFbpCount(0);
                    }
                }
            }
        }
        // Also reached when config is null, so interstitialAd is preferred until a config arrives.
        return false;
    }

    // Uses the server config and the stored counters to pick which ad type is tried first.
    private boolean shouldShowSurveyFirst() {
        if (config != null) {
            int showPfra = config.getShowPfra();
            int maxCount = config.getMaxCount();
            int RewardedCount = config.getRewardedCount(); 
            int PfraCount = config.getPfraCount(); 
            // showPfra is how many of every maxCount (4) requests try surveyAd
            // first: 0 never, 2 alternates starting with it, 4 always.
            if (showPfra == 0) {
                return false;
            } else if (showPfra == 2) { // Alternate on every other request
                if (RewardedCount < 1) { 
                    RewardedCount++;
                    config.setRewardedCount(RewardedCount);
                    return true; 
                } else { 
                    config.setRewardedCount(0); 
                    return false; 
                }
            } else if (showPfra == 4) { 
                return true;
            } else { 
                // s is the number of calls per cycle that return true. Those calls are counted in
                // RewardedCount and the false ones in PfraCount. Example with showPfra 1 (s = 3)
                // and zero counters: true (RewardedCount 1), then false three times (PfraCount 1
                // to 3), then the reset path returns true. One call in four prefers surveyAd.
                int s = maxCount - showPfra;
                if ((RewardedCount + s) < maxCount) {
                    RewardedCount++;
                    config.setRewardedCount(RewardedCount);
                    return true;
                } else {
                    if ((RewardedCount + PfraCount) < maxCount) { 
                        PfraCount++;
                        config.setPfraCount(PfraCount);
                        return false; 
                    } else { 
                        // RewardedCount restarts at 1 because this call falls through to return
                        // true and counts as the first of the new cycle.
                        config.setRewardedCount(1);
                        config.setPfraCount(0);
                    }
                }
            }
        }
        // Also reached when config is null, so surveyAd is preferred until a config arrives.
        return true;
    }

    /**
     * Requests the config for packageName from the given endpoint asynchronously; on failure,
     * onFailure may call this again with another endpoint.
     */
    private void fetchConfig(String urlToLoad) {
        String url = urlToLoad + "?Package_Name=" + packageName;
        if (requester == null)
            requester = new HttpRequester();
        if (contextRef == null || contextRef.get() == null) return;
        requester.request(contextRef.get(),url, new HttpRequester.HttpResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        String strStatus = jsonResponse.optString("response");
                        // Any other status, or a response that is not valid JSON, keeps the
                        // previous config.
                        if (strStatus.equals("success")) {
                            JSONArray jArray = jsonResponse.optJSONArray("data");
                            // A missing data array counts as zero entries and leaves config
                            // unchanged.
                            int nSize = jArray != null ? jArray.length() : 0;
                            for (int i = 0; i < nSize; i++) {
                                // Each element replaces config, so only the last object in data is
                                // kept, with fresh counters.
                                config = new AdConfig(jArray.getJSONObject(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Any response ends the failure run, whether or not it held a usable config.
                serverRetryCount = 0;
            }

            @Override
            public void onFailure() {
                // Switch to another config server and retry a limited number of times.
                if (!isNetworkAvailable() || serverRetryCount >= maxServerRetries)
                    return;
                // The stored choice is updated so the next start uses the server switched to. free
                // moves to cool and cool to free, each counting one retry. aegis or an unknown
                // value leads back to free or cool without counting.
                String serverConfig = prefs.getString("Server_Config", null);
                String url = freeUrl;
                // This check comes first, so the second counted switch always goes to aegis.
                // Example starting at free: the first failure moves to cool (count 1), the second
                // to aegis (count 2), and a third failure stops.
                if (serverRetryCount == 1) {
                    prefsEditor.putString("Server_Config", "aegis");
                    url = aegisUrl;
                    serverRetryCount++;
                } else if (serverConfig.equalsIgnoreCase("free")) {
                    prefsEditor.putString("Server_Config", "cool");
                    url = coolUrl;
                    serverRetryCount++;
                } else if (serverConfig.equalsIgnoreCase("cool")) {
                    prefsEditor.putString("Server_Config", "free");
                    url = freeUrl;
                    serverRetryCount++;
                } else if (serverConfig.equalsIgnoreCase("aegis")) {
                    url = freeUrl;
                    prefsEditor.putString("Server_Config", "free");
                } else {
                    url = coolUrl;
                }
                prefsEditor.apply();
                prefsEditor.commit();
                // Retries go back through fetchConfig, bounded by serverRetryCount and the network
                // check.
                fetchConfig(url);
            }
        });
    }

    /**
     * Returns true when the context is gone, so a lost context alone does not stop retries;
     * otherwise true only for an active, connected network.
     */
    private boolean isNetworkAvailable() {
        boolean isAvailable = true;
        if (contextRef.get() != null) {
            ConnectivityManager cm = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isAvailable = (activeNetwork != null) && activeNetwork.isConnected();
        }
        return isAvailable;
    }

    /**
     * Passes disabled so a disabled helper hides the container. Nothing happens when no banner ID
     * was set or the helper was built disabled, since bannerAd is then null.
     */
    public void showBanner(ViewGroup containerLayout) {
        if (bannerAd != null) {
            bannerAd.show(containerLayout,disabled);
        }
    }

    /**
     * Every call advances the rotation counters, whether or not an ad is then shown. The preferred
     * manager is tried first and the other is the fallback. listener.onFailed is called when
     * neither is ready or the helper is disabled, so listener must not be null.
     */
    public void showInterstitial(Activity activity, ShareListener listener) {
        if (!disabled) {
            if (shouldShowInHouseFirst()) {
                if (inHouseAd != null && inHouseAd.isReady()) {
                    inHouseAd.show(activity, listener);
                } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show(activity, listener);
                } else {
                    listener.onFailed();
                }
            } else {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show(activity, listener);
                } else if (inHouseAd != null && inHouseAd.isReady()) {
                    inHouseAd.show(activity, listener);
                } else {
                    listener.onFailed();
                }
            }
        } else {
            listener.onFailed();
        }
    }

    /**
     * moreAppsAd exists even for a disabled helper, so the disabled flag is handed to it here.
     */
    public void showNative(Activity activity,ViewGroup containerLayout,MoreAppsAdManager.MoreAppsStyle style) {
        if (moreAppsAd != null) {
            moreAppsAd.show(activity, containerLayout,disabled,style);
        }
    }
    
    /**
     * The fallback is used whenever it exists, whatever its load state. callback may be null. When
     * disabled, nothing is called, not even onFailed, and the counters are not advanced.
     */
    public void showRewarded(Activity activity, boolean activityStillVisible, AdCallback callback) {
        if (!disabled) {
            if (shouldShowSurveyFirst()) {
                if (surveyAd != null && surveyAd.getState() != PollfishSurveyManager.SurveyState.AD_LOADING_FAILED) {
                    surveyAd.showSurvey(activityStillVisible, callback);
                } else if (rewardedVideoAd != null) {
                    rewardedVideoAd.showAd(activity, activityStillVisible, callback);
                } else {
                    if (callback != null) callback.onFailed();
                }
            } else {
                if (rewardedVideoAd != null && rewardedVideoAd.getState() != RewardedAdManager.AdState.AD_LOADING_FAILED) {
                    rewardedVideoAd.showAd(activity, activityStillVisible, callback);
                } else if (surveyAd != null) {
                    surveyAd.showSurvey(activityStillVisible, callback);
                } else {
                    if (callback != null) callback.onFailed();
                }
            }
        }
    }

    /**
     * Throws when the context is null. It then chooses the config server, starts the fetch, and,
     * unless disabled, creates a manager only for each ID or option that was supplied.
     */
    private ShareHelper(Builder builder) {
        String urlToLoad = freeUrl;
        if (builder.context == null) {
            throw new RuntimeException("Context is null.");
        }
        contextRef = new WeakReference<>(builder.context);
        this.disabled = builder.disabled;
        this.packageName = builder.packageName;
        this.appKey = builder.nativeId;
        if (contextRef.get() != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
            prefsEditor = prefs.edit();
            String serverConfig = prefs.getString("Server_Config", null);
            if (serverConfig == null) {
                // First start: pick one of the two main servers at random.
                Random rand = new Random();
                // 0 keeps the default freeUrl and stores free; 1 switches to coolUrl and stores
                // cool.
                int n = rand.nextInt(2);
                if (n == 0) {
                    prefsEditor.putString("Server_Config", "free");
                } else {
                    urlToLoad = coolUrl;
                    prefsEditor.putString("Server_Config", "cool");
                }
                prefsEditor.apply();
                prefsEditor.commit();
            } else {
                if (serverConfig.equalsIgnoreCase("free")) {
                    urlToLoad = freeUrl;
                } else if (serverConfig.equalsIgnoreCase("cool")) {
                    urlToLoad = coolUrl;
                } else if (serverConfig.equalsIgnoreCase("aegis")) {
                    urlToLoad = aegisUrl;
                } else {
                    // An unrecognised stored value falls back to the cool endpoint.
                    urlToLoad = coolUrl;
                }
            }
            // The fetch runs even for a disabled helper.
            fetchConfig(urlToLoad);
            if (!disabled) {
                if (builder.bannerId != null) bannerAd = new BannerAd(contextRef.get(), builder.bannerId);
                if (builder.interstitialId != null)
                    interstitialAd = new AdMobInterstitialLoader(contextRef.get(), builder.interstitialId);
                if (builder.rewardedId != null) rewardedVideoAd = new RewardedAdManager(contextRef.get(), builder.rewardedId);
                if (builder.surveyApiKey != null)
                    surveyAd = new PollfishSurveyManager(builder.surveyApiKey);
                if (builder.inHouseEnabled) inHouseAd = new InterstitialAdManager(contextRef.get(), packageName);
                // Banner and interstitial loading waits for SDK initialization. inHouseAd and
                // surveyAd are not loaded from here.
                MobileAds.initialize(contextRef.get(), new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {

                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // disabled is read again when initialization completes, so
                        // setDisabled(true) before then skips the banner and interstitial loads.
                        // The rewarded load ignores it.
                        if (!disabled && builder.bannerId != null) bannerAd.loadAd();
                        if (!disabled && builder.interstitialId != null) interstitialAd.loadAd();
                        if (builder.rewardedId != null) rewardedVideoAd.loadAd();
                    }
                });
            }
            // Created even when disabled, because showNative passes the flag through to the
            // manager.
            if (builder.moreAppsEnabled) moreAppsAd = new MoreAppsAdManager(contextRef.get(), packageName);
        }
    }

    /**
     * Affects later show calls. Before SDK initialization completes, it also decides whether the
     * banner and interstitial are loaded; managers already created are kept.
     */
    public void setDisabled(boolean status) {
        this.disabled = status;
    }

    /**
     * Only the IDs can be set. inHouseEnabled and moreAppsEnabled keep their default of true.
     */
    public static class Builder {

        private final Context context;
        private final boolean disabled;
        private final String packageName;
        private String bannerId = null;
        private String interstitialId = null;
        private String nativeId = null;
        private String rewardedId = null;
        private String surveyApiKey = null;
        private  boolean inHouseEnabled = true;
        private boolean moreAppsEnabled = true;

        /**
         * Reached only through ShareHelper.builder.
         */
        private Builder(Context context, boolean disabled, String packageName) {
            this.context = context;
            this.disabled = disabled;
            this.packageName = packageName;
        }

        public Builder setBannerId(String bannerId) {
            this.bannerId = bannerId;
            return this;
        }

        public Builder setInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
            return this;
        }

        public Builder setRewardedId(String rewardedId) {
            this.rewardedId = rewardedId;
            return this;
        }

        /**
         * Each build fetches the config again and replaces the shared static config, which resets
         * its counters.
         */
        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
