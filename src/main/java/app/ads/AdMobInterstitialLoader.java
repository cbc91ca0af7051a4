/*
 * Loads one Google Mobile Ads interstitial and shows it on request, keeping the loaded ad in a
 * single field that show() and isLoaded() read. loadAd() starts an asynchronous request. On
 * success it stores the ad and attaches a full-screen callback that clears the field and calls
 * loadAd() again once the ad is shown or fails to show, so the loader refills itself after each
 * use. Context and listener are held weakly: a collected context makes loadAd() do nothing, and a
 * collected listener gets no callback.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

import listeners.ShareListener;

public class AdMobInterstitialLoader {
    private final WeakReference<Context> contextRef;
    private final String adUnitId;
    private InterstitialAd interstitialAd = null;
    private final int maxRetries = 3;
    /**
     * Counts retries after failed loads. It is only ever incremented, so the limit covers the
     * loader's whole life, not each loadAd() call.
     */
    private int retryCount = 0;
    /**
     * Replaced on every show(), so a dismissal or a failed show is reported to the listener passed
     * most recently.
     */
    private WeakReference<ShareListener> listenerRef = null;

    public AdMobInterstitialLoader(Context context, String adUnitId) {
        this.contextRef = new WeakReference<>(context);
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        if (contextRef.get() != null) {
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(contextRef.get(),
                    adUnitId,
                    request,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitialAd = ad;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    if (listenerRef != null && listenerRef.get() != null) {
                                        listenerRef.get().onAdClosed();
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError error) {
                                    // An ad that failed to show is not shown again; a new one is
                                    // requested, as after a show.
                                    interstitialAd = null;
                                    loadAd();
                                    if (listenerRef != null && listenerRef.get() != null) {
                                        listenerRef.get().onAdClosed();
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Cleared as soon as the ad appears, since an interstitial
                                    // object is shown once. The next request starts while this ad
                                    // is still on screen.
                                    interstitialAd = null;
                                    loadAd();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            interstitialAd = null;
                            // Retries start at once, with no delay. With maxRetries 3 the counter
                            // reaches 1, 2 and 3 after the first three failures, so the fourth
                            // failure requests nothing further: four requests in all.
                            if (retryCount < maxRetries) {
                                loadAd();
                                retryCount++;
                            }
                        }
                    });
        }
    }

    public void show(Activity activity, ShareListener listener) {
        listenerRef = new WeakReference<>(listener);
        // When the activity is null, finishing or destroyed, nothing is shown and the listener is
        // not called.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                // No ad is ready, so the listener is told at once that the ad closed, and the
                // caller can carry on.
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onAdClosed();
                }
            }
        }
    }

    public boolean isLoaded() {
        return interstitialAd != null;
    }
}
