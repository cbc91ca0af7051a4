/*
 * Fetches a JSON list of promoted apps from one of three servers, caches the raw success response
 * in the static moreAppsJson, and renders it on request as an AdsView added to a caller-supplied
 * container; clicking an item opens that app's URL. LoadState tracks the fetch. A show() call
 * during loading records AD_WAITING and keeps the activity, container, flag and style, so the
 * response handler can call show() itself. A show() call after a failure starts a new load. Server
 * choice and fallback follow the "Server_MoreApps" preference, picked at random the first time and
 * switched on failure.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AppItem;
import moreapps.ads.AdsView;
import moreapps.ads.AdsViewImpl;
import network.HttpRequester;

/**
 * The three URLs correspond to the preference tags "free", "cool" and "aegis".
 */
public class MoreAppsAdManager implements AdsView.Listener {
    private final String freeUrl = "https://primary.example/webservices/InHouseAds/MoreApps.php";
    private final String coolUrl = "https://secondary.example/webservices/InHouseAds/MoreApps.php";
    private final String backupUrl = "https://tertiary.example/portal/webservices/InHouseAds/MoreApps.php";
    private final WeakReference<Context> contextRef;
    private final String packageName;
    private final int maxRetries = 2;
    private int retryCount = 0;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private HttpRequester requester = null;
    private AdsView moreAppsView = null;
    private List<AppItem> apps = null;
    /**
     * Stays AD_INIT when the context was collected before the constructor's load. A later show()
     * without a cached response then does nothing.
     */
    private LoadState loadState;
    /**
     * Saved by show() so that a response arriving later can replay the display. Weak references
     * keep them from pinning the activity or its views.
     */
    private WeakReference<Activity> activityRef = null;
    private WeakReference<ViewGroup> containerRef = null;
    /**
     * Passed to the view builder's setEnabled() on every show.
     */
    private boolean showEnabled = false;
    private MoreAppsStyle style = null;
    /**
     * Static and shared by all instances, so a response loaded by one makes show() render at once
     * for any other.
     */
    public static String moreAppsJson;

    public enum LoadState {
        /**
         * Progression: INIT, then LOADING, then LOADED or LOADING_FAILED; WAITING sits between
         * LOADING and LOADED when show() came early.
         */
        AD_INIT,
        AD_LOADING,
        AD_WAITING,
        AD_LOADED,
        AD_LOADING_FAILED,
    }

    public MoreAppsAdManager(Context context, String packageName) {
        this.contextRef = new WeakReference<>(context);
        this.packageName = packageName;
        this.loadState = LoadState.AD_INIT;

        if (this.contextRef.get() != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
            prefsEditor = prefs.edit();
            String moreappsServer = prefs.getString("Server_MoreApps", null);
            String url = freeUrl;

            if (moreappsServer == null) {
                // A 50/50 choice, stored so later instances start from the same server.
                if (new Random().nextInt(2) == 0) {
                    prefsEditor.putString("Server_MoreApps", "free");
                } else {
                    prefsEditor.putString("Server_MoreApps", "cool");
                    url = coolUrl;
                }
                prefsEditor.apply();
                prefsEditor.commit();
            } else {
                if (moreappsServer.equalsIgnoreCase("free")) {
                    url = freeUrl;
                } else if (moreappsServer.equalsIgnoreCase("cool")) {
                    url = coolUrl;
                } else if (moreappsServer.equalsIgnoreCase("aegis")) {
                    url = backupUrl;
                } else {
                    url = coolUrl;
                }
            }
            loadAd(url);
        }
    }

    private boolean isNetworkAvailable() {
        if (contextRef.get() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        // Returns true when the context is gone, although the failure handler below also requires
        // a live context before retrying.
        return true;
    }

    private void loadAd(String url) {
        // Every request carries the package name as the Package_Name query parameter. One
        // requester is created lazily and reused.
        url = url + "?Package_Name=" + packageName;
        if (requester == null) {
            requester = new HttpRequester();
        }
        loadState = LoadState.AD_LOADING;
        if (contextRef != null && contextRef.get() != null) {
            requester.request(contextRef.get(), url, new HttpRequester.HttpResponseCallback() {
                @Override
                public void onResponse(String response) {
                    JSONObject object = null;

                    try {
                        if (response != null) {
                            object = new JSONObject(response);
                            if (object.optString("response").equals("success")) {
                                moreAppsJson = response;
                                // Show the list now if it was requested while loading
                                if (loadState == LoadState.AD_WAITING && activityRef != null && containerRef != null) {
                                    if (activityRef.get() != null && containerRef.get() != null) {
                                        show(activityRef.get(), containerRef.get(), showEnabled, style);
                                    }
                                }
                                loadState = LoadState.AD_LOADED;
                            } else {
                                // A reply other than success is recorded as a failure but, unlike
                                // onFailure, triggers no server switch.
                                loadState = LoadState.AD_LOADING_FAILED;
                            }
                        } else {
                            loadState = LoadState.AD_LOADING_FAILED;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadState = LoadState.AD_LOADING_FAILED;
                    }
                }

                @Override
                public void onFailure() {
                    // A retry below sets AD_LOADING again; otherwise a later show() reloads.
                    loadState = LoadState.AD_LOADING_FAILED;
                    if (isNetworkAvailable() && contextRef.get() != null) {
                        // prefs is fetched again from the live context before the stored tag is
                        // read.
                        prefs = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
                        String moreappsServer = prefs.getString("Server_MoreApps", null);

                        // Ensure URL is always initialized
                        String url = freeUrl;

                        // Switch to another server and retry
                        if (retryCount < maxRetries) {
                            // Trace starting from "cool": the first failure (count 0) stores
                            // "free" and makes the count 1, with url keeping its initial freeUrl;
                            // the second failure moves to the backup and makes it 2; a third
                            // failure makes no request.
                            if (retryCount == 1) {
                                prefsEditor.putString("Server_MoreApps", "aegis");
                                retryCount++;
                                url = backupUrl;
                            } else if (moreappsServer.equalsIgnoreCase("free")) {
                                prefsEditor.putString("Server_MoreApps", "cool");
                                retryCount++;
                                url = coolUrl;
                            } else if (moreappsServer.equalsIgnoreCase("cool")) {
                                prefsEditor.putString("Server_MoreApps", "free");
                                retryCount++;
                            } else if (moreappsServer.equalsIgnoreCase("aegis")) {
                                // Leaving the backup for free is not counted. url keeps freeUrl,
                                // and the following failure takes the "free" branch.
                                prefsEditor.putString("Server_MoreApps", "free");
                            } else {
                                url = coolUrl;
                            }
                            prefsEditor.apply();
                            prefsEditor.commit();
                            // The retry sets loadState back to AD_LOADING, so a show() during it
                            // waits instead of reloading.
                            loadAd(url);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(int appId) {
        if (contextRef != null && contextRef.get() != null) {
            if (apps != null) {
                AppItem app = null;
                for (AppItem item : apps) {
                    if (item.getId() == appId) {
                        app = item;
                        break;
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(app != null ? app.getUrl() : null));
                contextRef.get().startActivity(intent);
            }
        }
    }

    public void show(Activity activity, ViewGroup container, boolean isShowAds, MoreAppsStyle style) {
        // Every argument is stored before anything else, so a deferred replay from the response
        // handler uses the values from the latest call.
        this.style = style;
        activityRef = new WeakReference<>(activity);
        containerRef = new WeakReference<>(container);
        showEnabled = isShowAds;
        // With a cached response, each call builds and adds a new view, and this method removes no
        // earlier one.
        if (moreAppsJson != null) {
            if (!activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                // Replaced on every render, so item clicks resolve against the list most recently
                // shown.
                apps = new ArrayList<>();
                JSONObject object = null;
                try {
                    object = new JSONObject(moreAppsJson);
                    if (object.optString("response").equals("success")) {
                        JSONArray dataArr = object.optJSONArray("data");
                        // A missing "data" array gives a length of 0, and an empty list is still
                        // rendered.
                        int dataLen = dataArr != null ? dataArr.length() : 0;
                        for (int i = 0; i < dataLen; i++) {
                            JSONObject obj = dataArr.getJSONObject(i);
                            AppItem item = new AppItem();
                            item.setId(obj.getInt("Id"));
                            item.setAppIcon(obj.optString("App_Icon"));
                            item.setAppName(obj.optString("App_Name"));
                            item.setUrl(obj.optString("URL"));
                            // getInt throws when "Id" or "SequenceNo" is missing. The catch keeps
                            // the items added before the bad entry: if the third entry lacks
                            // SequenceNo, the first two are shown.
                            item.setSequenceNo(obj.getInt("SequenceNo"));
                            item.setCreatedDate(obj.optString("Created_Date"));
                            apps.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (contextRef != null && contextRef.get() != null) {
                    if (style != null) {
                        // The style is used only when supplied. Otherwise the builder's own
                        // defaults apply.
                        moreAppsView = AdsViewImpl.builder(contextRef.get(), this)
                                .setEnabled(isShowAds)
                                .setItemTextSize(style.itemTextSize)
                                .setBackgroundColor(style.backgroundColor)
                                .setSpanCount(style.rows)
                                .setHeaderTextColor(style.textColor)
                                .setHeaderText(style.text)
                                .setItemTextColor(style.itemTextColor)
                                .setHeaderTextSize(style.textSize)
                                .setHeaderTypefaceAsset(style.font)
                                .setItemFont(style.itemFont)
                                .build();
                    } else {
                        moreAppsView = AdsViewImpl.builder(contextRef.get(), this)
                                .setEnabled(isShowAds)
                                .build();
                    }
                    moreAppsView.loadItems(apps);
                    container.addView(moreAppsView.getView());
                }
            }
        } else {
            // The request is still in flight, so the response handler will render once it arrives.
            if (loadState == LoadState.AD_LOADING) {
                loadState = LoadState.AD_WAITING;
            } else {
                // Only a failed load is restarted here. In AD_INIT nothing happens.
                if (loadState == LoadState.AD_LOADING_FAILED) {
                    if (contextRef.get() != null) {
                        String moreappsServer = prefs.getString("Server_MoreApps", null);
                        String url;
                        // Only "free" picks the primary URL. "cool", "aegis" and any other tag all
                        // use the cool URL for this reload.
                        if (moreappsServer.equalsIgnoreCase("free")) {
                            url = freeUrl;
                        } else if (moreappsServer.equalsIgnoreCase("cool")) {
                            url = coolUrl;
                        } else {
                            url = coolUrl;
                        }
                        loadAd(url);
                    }
                }
            }
        }
    }

    /**
     * Plain settings copied into the view builder. The -1 and null values are passed through
     * unchanged as "unset", except the colours: a textColor or itemTextColor of -1 is white, on the
     * black background.
     */
    public static class MoreAppsStyle {
        public String text = null;
        public int textColor = -1;
        /**
         * The header text size. The -1 default is passed through to setHeaderTextSize() unchanged.
         */
        public int textSize = -1;
        public float textSpacing = -1;
        public String font = null;
        public int itemTextColor = -1;
        public int columns = 0;
        /**
         * Passed to the builder as the grid's span count.
         */
        public int rows = 3;
        /**
         * The default is opaque black. Any ARGB int can be set.
         */
        public int backgroundColor = Color.BLACK;
        public String itemFont = null;
        /**
         * Unlike the header size, this defaults to a concrete value of 12, not -1.
         */
        public int itemTextSize = 12;
    }
}
