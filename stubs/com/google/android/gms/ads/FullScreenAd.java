// Part of the Google Mobile Ads stand-in (see MobileAds): what an interstitial and a rewarded ad
// share. A show runs the full-screen callbacks on the main thread, as if the user watched the ad
// to its end and closed it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown = false;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void show(Activity activity, Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown || activity == null || activity.isFinishing()) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(shown ? "The ad has already been shown." : "No activity to show the ad in."));
                return;
            }
            shown = true;
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    protected static void load(Context context, String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        AdRequest.load(context, adUnitId, loaded, failed);
    }
}
