/*
 * Wraps one adaptive banner AdView. The constructor sizes it to the screen width, and loadAd
 * requests an ad and records its progress in adState. show places the view in a container, with a
 * gray placeholder and loading text while a request is pending, or hides the container after a
 * failure. The container is held weakly and remembered by show, so the load callbacks can hide it
 * or reveal it later. Failed loads are retried while failureCount is below maxRetries.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

import res.AppStrings;

public class BannerAd {

    private final AdSize adSize;
    private final AdView adView;

    /**
     * Set by show and null until the first show call; the load callbacks check it before touching
     * the container.
     */
    private WeakReference<ViewGroup> containerRef = null;
    /**
     * Held weakly so the banner does not keep the context alive; computeAdSize dereferences it
     * directly, so the context must be live during construction.
     */
    private final WeakReference<Context> contextRef;
    private AdState adState;
    private final int maxRetries = 3;
    /**
     * Only ever incremented, never reset, so across the object's lifetime at most maxRetries
     * failures trigger a retry.
     */
    private int failureCount = 0;

    public enum AdState {
        AD_INIT,
        AD_LOADING,
        AD_WAITING,
        AD_LOADED,
        AD_LOADING_FAILED
    }

    public BannerAd(Context context, String bannerId) {
        contextRef = new WeakReference<>(context);
        this.adView = new AdView(context);
        adView.setAdUnitId(bannerId);
        // Computed once here, so the size reflects the width and orientation at construction time.
        this.adSize = computeAdSize();
        adState = AdState.AD_INIT;
    }

    // Method to compute the adaptive banner ad size
    private AdSize computeAdSize() {
        DisplayMetrics displayMetrics = contextRef.get().getResources().getDisplayMetrics();
        // Converts pixels to dp; for example, 1080 px at density 2.75 gives 392 dp after
        // truncation.
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(contextRef.get(), adWidth);
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(adSize);
        // The state is set before the request so that a show call made meanwhile sees a pending
        // load and draws the placeholder.
        adState = AdState.AD_LOADING;
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                if (containerRef != null && containerRef.get() != null) {
                    // Hides the slot so a failed banner does not leave empty space in the layout.
                    containerRef.get().setVisibility(View.GONE);
                }
                adState = AdState.AD_LOADING_FAILED;
                // With maxRetries 3, the first three failures each start a new request. The fourth
                // failure leaves the state at AD_LOADING_FAILED with the container hidden. The
                // count rises after loadAd returns, which works because loadAd only starts an
                // asynchronous request.
                if (failureCount < maxRetries) {
                    loadAd();
                    failureCount++;
                }
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adState = AdState.AD_LOADED;
                // A retry after a failure brings back the container that the failure hid, if the
                // banner is in it.
                if (containerRef != null && containerRef.get() != null && adView.getParent() == containerRef.get()) {
                    containerRef.get().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    /**
     * When isAdRemoved is true, the container is hidden and the banner is never attached.
     * Otherwise the banner is moved into containerLayout, with the container prepared according to
     * the current load state.
     */
    public void show(ViewGroup containerLayout, boolean isAdRemoved) {
        containerRef = new WeakReference<>(containerLayout);
        if (isAdRemoved) {
            if (containerRef.get() != null) containerRef.get().setVisibility(View.GONE);
            return;
        }
        if (adView == null) {
            return;
        }
        // A view can have only one parent, so the banner is detached from any earlier container
        // before it is added to this one.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (containerRef == null || containerRef.get() == null) {
            return;
        }
        if (contextRef != null && contextRef.get() != null) {
            // While a request is pending, the container is cleared and given the banner's height
            // with a centred text view, so the layout does not jump when the ad arrives. The
            // banner is then added after the text view.
            if(adState == AdState.AD_INIT || adState == AdState.AD_LOADING){
                containerRef.get().removeAllViews();
                containerRef.get().setVisibility(View.VISIBLE);
                containerRef.get().setBackgroundColor(Color.LTGRAY);

                int heightInDp = adSize.getHeight(); 
                float density = contextRef.get().getResources().getDisplayMetrics().density;
                // Example: a 50 dp banner at density 3.0 gives 150 px.
                int height = (int) (heightInDp * density); 
                // Writes into the container's existing layout params, so the container must
                // already have them.
                containerRef.get().getLayoutParams().height = height;

                // Create and center the text view
                TextView adLoadingTextView = new TextView(contextRef.get());
                adLoadingTextView.setText(contextRef.get().getResources().getText(AppStrings.AD_LOADING_TEXT));
                adLoadingTextView.setGravity(Gravity.CENTER);
                adLoadingTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                containerRef.get().addView(adLoadingTextView);

            } else if (adState == AdState.AD_LOADING_FAILED) {
                // The container is hidden, but the banner is still added below, so onAdLoaded can
                // reveal it if a retry succeeds.
                containerRef.get().setVisibility(View.GONE);
            } 
        }

        // Reached in every state; in AD_LOADED nothing is cleared or resized before the banner is
        // added.
        containerRef.get().addView(adView);
    }
}
