// Stand-in for Google Mobile Ads' AdRequest (see MobileAds).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {

    /**
     * Answers a load on the main thread, as the SDK does: a non-empty unit id gets an ad, an
     * empty or missing one a LoadAdError.
     */
    static void load(Context context, String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context != null && adUnitId != null && !adUnitId.isEmpty()) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError("Invalid ad unit id: '" + adUnitId + "'"));
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
