/*
 * Fetches a JSON list of in-house interstitial ads from one of three servers and keeps the raw
 * success response in the static responseJson. show() parses that text, picks a random entry, and
 * lays a PromoView over the activity's decor view; onClose() removes it and notifies the listener.
 * The chosen server is kept in default SharedPreferences under "Server_Interstitial". It is picked
 * at random the first time and switched when a request fails. Because the cache is static, a
 * successful load by any instance makes every instance ready.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ShareListener;
import model.AdItem;
import moreapps.ads.PromoPresenter;
import moreapps.ads.PromoView;
import network.HttpRequester;

public class InterstitialAdManager implements PromoView.Listener {
    /**
     * The tags "free", "cool" and "aegis" stored in preferences select these three endpoints, in
     * that order.
     */
    private final String freeUrl = "https://primary.example/webservices/InHouseAds/Interstitial.php";
    private final String coolUrl = "https://secondary.example/webservices/InHouseAds/Interstitial.php";
    private final String backupUrl = "https://tertiary.example/portal/webservices/InHouseAds/Interstitial.php";
    private final WeakReference<Context> contextRef;
    private final String packageName;
    private final int maxRetries = 2;
    private int retryCount = 0;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private HttpRequester requester = null;
    /**
     * container and adView are set by show() and cleared by onClose(). While adView is non-null,
     * an overlay is attached to container.
     */
    private ViewGroup container = null;
    private View adView = null;
    private WeakReference<ShareListener> listenerRef = null;
    private PromoView adLayout = null;

    /**
     * Static, so it is shared by all instances and outlives each one. It is replaced only by a
     * later success response.
     */
    public static String responseJson;

    /**
     * Starts the load at once. If the context has already been collected, no preferences are read
     * and nothing is fetched.
     */
    public InterstitialAdManager(Context context, String packageName) {
        this.contextRef = new WeakReference<>(context);
        this.packageName = packageName;

        if (this.contextRef.get() != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
            prefsEditor = prefs.edit();
            String interstitialServer = prefs.getString("Server_Interstitial", null);
            String url = freeUrl;

            if (interstitialServer == null) {
                // A 50/50 choice, stored so that later instances and later launches reuse the same
                // server.
                if (new Random().nextInt(2) == 0) {
                    prefsEditor.putString("Server_Interstitial", "free");
                } else {
                    prefsEditor.putString("Server_Interstitial", "cool");
                    url = coolUrl;
                }
                prefsEditor.apply();
                prefsEditor.commit();
            } else {
                if (interstitialServer.equalsIgnoreCase("free")) {
                    url = freeUrl;
                } else if (interstitialServer.equalsIgnoreCase("cool")) {
                    url = coolUrl;
                } else if (interstitialServer.equalsIgnoreCase("aegis")) {
                    url = backupUrl;
                } else {
                    url = coolUrl;
                }
            }
            loadAd(url);
        }
    }

    /**
     * Returns true when the context has been collected, so the failure handler then goes ahead
     * with a retry.
     */
    private boolean isNetworkAvailable() {
        if (contextRef.get() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return true;
    }

    private void loadAd(String url) {
        // Every request carries the package name as the Package_Name query parameter.
        url = url + "?Package_Name=" + packageName;
        // One requester is created lazily and reused for all retries.
        if (requester == null) {
            requester = new HttpRequester();
        }
        if (contextRef != null && contextRef.get() != null) {
            requester.request(contextRef.get(), url, new HttpRequester.HttpResponseCallback() {
                @Override
                public void onResponse(String response) {
                    JSONObject object = null;

                    try {
                        if (response != null) {
                            object = new JSONObject(response);
                            // Only a body whose "response" field equals "success" is cached. Any
                            // other body, null or malformed JSON leaves the previous responseJson
                            // in place.
                            if (object.optString("response").equals("success")) {
                                responseJson = response;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    // When the device is offline, no retry is made and the retry count is left
                    // unchanged.
                    if (isNetworkAvailable()) {
                        String interstitialServer = prefs.getString("Server_Interstitial", null);

                        // Ensure URL is always initialized
                        String url = freeUrl;

                        // Switch to another server and retry
                        if (retryCount < maxRetries) {
                            // interstitialServer still holds the tag from before this failure.
                            // Trace starting from "free": the first failure (count 0) switches to
                            // cool and makes the count 1; the second failure goes to the backup
                            // and makes it 2; a third failure retries nothing, because 2 is not
                            // below maxRetries.
                            if (retryCount == 1) {
                                prefsEditor.putString("Server_Interstitial", "aegis");
                                url = backupUrl;
                                retryCount++;
                            } else if (interstitialServer.equalsIgnoreCase("free")) {
                                prefsEditor.putString("Server_Interstitial", "cool");
                                url = coolUrl;
                                retryCount++;
                            } else if (interstitialServer.equalsIgnoreCase("cool")) {
                                prefsEditor.putString("Server_Interstitial", "free");
                                url = freeUrl;
                                retryCount++;
                            } else if (interstitialServer.equalsIgnoreCase("aegis")) {
                                // Moving from the backup back to free does not count as a retry.
                                // The next failure then takes the "free" branch.
                                url = freeUrl;
                                prefsEditor.putString("Server_Interstitial", "free");
                            } else {
                                url = coolUrl;
                            }
                            // Saves the new tag so that later instances start from the server used
                            // for this retry.
                            prefsEditor.apply();
                            prefsEditor.commit();
                            loadAd(url);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClose() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onAdClosed();
        }

        if (container != null) {
            if (adView != null) {
                container.removeView(adView);
                // Clears only the fullscreen bit that show() set and leaves the other system UI
                // flags as they are.
                container.setSystemUiVisibility(container.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
                adView.setOnKeyListener(null);
                adView = null;
                adLayout = null;
            }
        }
    }

    /**
     * The cached text is parsed again on every call, so each show can pick a different ad. When
     * the activity is finishing or destroyed, nothing is shown and the listener is not called.
     */
    public void show(Activity activity, ShareListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        if (responseJson != null) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                JSONObject object = null;
                AdItem adItem = new AdItem();

                try {
                    object = new JSONObject(responseJson);
                    if (object.optString("response").equals("success")) {
                        JSONArray dataArr = object.optJSONArray("data");
                        if (dataArr != null && dataArr.length() > 0) {
                            Random random = new Random();
                            // The index is uniform over [0, length). With four entries, for
                            // example, it is 0 to 3.
                            int randomNum = random.nextInt(dataArr.length());
                            JSONObject obj = dataArr.getJSONObject(randomNum);
                            // getInt throws when "Id" is missing, which sends control to the catch
                            // below. The optString fields default to an empty string instead.
                            adItem.setId(obj.getInt("Id"));
                            adItem.setAdImage(obj.optString("Ad_Image"));
                            adItem.setPackageName(obj.optString("Package_Name"));
                            adItem.setUrl(obj.optString("URL"));
                            adItem.setRequestingApp(obj.optString("Requesting_App"));
                            adItem.setAccountName(obj.optString("Account_Name"));
                            adItem.setCreatedDate(obj.optString("Created_Date"));
                            adItem.setStatus(obj.optString("Status"));
                        } else {
                            adItem = null;
                        }

                    } else {
                        adItem = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    adItem = null;
                }

                if (contextRef != null && contextRef.get() != null) {
                    // adItem may be null at this point after a failed parse or an empty list, and
                    // it is still passed to bind().
                    adLayout = PromoPresenter.create(contextRef.get(), this).build();
                    adLayout.bind(adItem);

                    // Attaching to the decor view makes the overlay cover the whole window, not
                    // only the activity's content area.
                    container = (ViewGroup) activity.getWindow().getDecorView();
                    container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    adView = adLayout.getView();
                    container.addView(adLayout.getView());

                    // The view must hold focus for its key listener to receive BACK.
                    adView.setFocusableInTouchMode(true);
                    adView.requestFocus();

                    adView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only the press (ACTION_DOWN) is handled. The release of the same key
                            // returns false and passes on.
                            if (event.getAction() == KeyEvent.ACTION_DOWN
                                    && keyCode == KeyEvent.KEYCODE_BACK) {
                                onClose();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        } else {
            // No response has been cached yet, so the caller is released at once, just as if the
            // ad had closed.
            if (listenerRef.get() != null) {
                listenerRef.get().onAdClosed();
            }
        }
    }


    /**
     * Reads the static cache, so this is true once any instance has loaded, even if this one has
     * not.
     */
    public boolean isReady() {
        return responseJson != null;
    }
}
