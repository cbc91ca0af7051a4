/*
 * Loads a Google Mobile Ads rewarded ad and shows it on request, reporting shown, closed, failed
 * and reward events to an AdCallback. loadAd requests an ad with the stored context, and its load
 * callback stores the ad, attaches full-screen callbacks and shows the ad at once if showAd is
 * waiting. showAd either shows a stored ad, waits behind a progress dialog while a load is in
 * progress (with no time limit), or reports failure and shows a no-ad dialog. The shared state
 * field ties these together: AD_WAITING, set by showAd, is what makes the load callbacks show the
 * ad or report the failure.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

import res.AppStrings;
import res.AppLayouts;
import res.AppIds;
import listeners.AdCallback;

public class RewardedAdManager {

    public enum AdState { //Enum to define different ad states
        AD_INIT, AD_LOADING, AD_WAITING, AD_LOADED, AD_LOADING_FAILED
    }
    private AdState state;
    /**
     * Non-null from a successful load until the ad is dismissed or a load fails; showAd uses it to
     * decide whether to show directly.
     */
    private RewardedAd rewardedAd;

    /**
     * The context is used for loading and network checks; the activity from showAd is used for
     * showing ads and dialogs.
     */
    private final WeakReference<Context> contextRef;
    private WeakReference<Activity> activityRef = null;
    private final String adUnitId;
    private boolean shouldReloadOnDismiss = false;
    private WeakReference<AdCallback> callbackRef = null;
    private int retryCount = 0;
    final private int maxRetries = 3;

    /**
     * One reward listener is reused for every show, so rewards always go to the latest callback.
     */
    private final OnUserEarnedRewardListener rewardListener;
    private ProgressDialog progressDialog = null;

    // Constructor initializing context and ad unit ID
    public RewardedAdManager(Context context, String adUnitId) {
        this.contextRef = new WeakReference<>(context);
        this.adUnitId = adUnitId;
        this.state = AdState.AD_INIT;

        // Listener for handling rewards after the user completes an ad
        rewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if(callbackRef != null && callbackRef.get() != null)
                callbackRef.get().onRewardEarned(); // Trigger callback on reward earned
            }
        };
    }

    // Method to load an ad
    public void loadAd() {
        // Each load first switches state to AD_LOADING, so a showAd made during the request waits
        // rather than failing.
        this.state = AdState.AD_LOADING;
        if (contextRef.get() != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(contextRef.get(), adUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    rewardedAd = ad;
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad stops the next showAd from reusing an ad that was
                            // already shown; the reload, if requested, starts before the callback
                            // hears about the close.
                            rewardedAd = null; // Reset the ad reference
                            if (shouldReloadOnDismiss) { // Reload ad if set
                                loadAd();
                            }
                            if(callbackRef != null && callbackRef.get() != null)
                            callbackRef.get().onAdClosed(); // Trigger callback on dismissal
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if(callbackRef != null && callbackRef.get() != null)
                            callbackRef.get().onAdFailed(adError.getMessage()); // Trigger error callback

                            // A failed show opens the no-ad dialog only for a caller still
                            // waiting; otherwise only the callback is told.
                            if (state == AdState.AD_WAITING) { // Handle failure state while waiting
                                dismissProgressDialog();
                                if(activityRef!=null && activityRef.get()!=null)
                                showNoAdDialog(activityRef.get());
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            if(callbackRef != null && callbackRef.get() != null)
                            callbackRef.get().onAdShown(); // Trigger callback on ad shown
                        }
                    });

                    // If the activity is gone, the ad isn't shown, but the progress dialog is
                    // still dismissed and the ad stays stored for a later showAd.
                    if (state == AdState.AD_WAITING) { // If waiting, show the ad immediately
                        if (activityRef!=null && activityRef.get()!=null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                            ad.show(activityRef.get(), rewardListener);
                        dismissProgressDialog(); // Close progress dialog
                    }

                    // State is AD_LOADED even after an automatic show; rewardedAd is only cleared
                    // on dismissal.
                    state = AdState.AD_LOADED; // Update state
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    rewardedAd = null; // Clear ad reference on failure
                    // Only a waiting caller hears about a failed load here; otherwise the failure
                    // only shows in state and in a later showAd.
                    if (state == AdState.AD_WAITING) {
                        dismissProgressDialog();// Handle failure while waiting
                        if(callbackRef != null && callbackRef.get() != null)
                        callbackRef.get().onAdFailed(adError.getMessage()); // Trigger error callback
                        if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                        showNoAdDialog(activityRef.get());
                    }
                    state = AdState.AD_LOADING_FAILED; // Update state
                    // Retry trace: with retryCount 0 the reload starts and the count becomes 1;
                    // nothing resets it, so at most three retries happen per manager, and each one
                    // sets state back to AD_LOADING.
                    if (retryCount < maxRetries) { // Retry loading if under max retries
                        loadAd();
                        retryCount++;
                    }
                }
            });
        }
    }

    // Method to show a dialog when no ad is available
    public void showNoAdDialog(Activity activity) {
        // The activity's state isn't checked here, so callers check that it isn't finishing or
        // destroyed before calling.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(AppLayouts.noAdDialog);

        TextView dialogText = dialog.findViewById(AppIds.messageText);
        // Returns true when the context is gone, so the no-ad message is chosen in that case.
        if (isNetworkAvailable())
            dialogText.setText(activity.getString(AppStrings.noAdMessage)); // Show no ad message
        else
            dialogText.setText(activity.getString(AppStrings.noConnectionMessage)); // Show no connection message

        Button dialogButton = dialog.findViewById(AppIds.closeButton);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callbackRef != null && callbackRef.get()!=null)
                callbackRef.get().onAdClosed(); // Trigger callback after dialog dismissal
            }
        });
        dialog.show(); // Display dialog
    }

    // Method to show the ad
    public void showAd(Activity activity, boolean shouldReload, AdCallback callback) {
        // The activity, callback and reload flag are replaced on every call, so later load and
        // dismiss events go to the latest caller.
        this.activityRef = new WeakReference<>(activity);
        this.callbackRef = new WeakReference<>(callback);
        this.shouldReloadOnDismiss = shouldReload; // Set reload behavior
        if (rewardedAd != null) {
            rewardedAd.show(activity, rewardListener); // Show ad if loaded
        } else {
            // Waiting ends only through the load callbacks or the cancel button; there is no
            // timeout.
            if (state == AdState.AD_LOADING) {
                state = AdState.AD_WAITING;
                showProgressDialog(); // Show progress dialog while waiting
            }
            else {
                // The reload starts before the failure is reported, and it sets state to
                // AD_LOADING, so the next showAd call will wait for it.
                if (shouldReload) { // Retry loading if ad is not ready
                    loadAd();
                }
                if(callbackRef!=null && callbackRef.get()!=null)
                    callbackRef.get().onAdFailed("Ad loading failed.");
                if(activityRef!=null && activityRef.get()!=null)
                    showNoAdDialog(activityRef.get());
            }
        }
    }

    // Show progress dialog to indicate ad loading
    private void showProgressDialog() {
        if (activityRef!=null && activityRef.get()!=null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
            progressDialog = new ProgressDialog(activityRef.get());
            progressDialog.setMessage(activityRef.get().getString(AppStrings.loadingMessage) + " " + activityRef.get().getString(AppStrings.loadingMessageSuffix));
            progressDialog.setCancelable(false);
            progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activityRef.get().getString(AppStrings.cancelLabel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After cancelling, a load still in progress stores its ad without showing it,
                    // because state is no longer AD_WAITING.
                    state = AdState.AD_LOADING_FAILED; // Mark as failed if user cancels loading
                    dismissProgressDialog();
                    if(callbackRef != null && callbackRef.get()!=null)
                    callbackRef.get().onAdClosed();
                }
            });
            progressDialog.show(); // Display progress dialog
        }
    }

    // Dismiss the progress dialog
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // Utility method to check network availability
    private boolean isNetworkAvailable() {
        // The stored context, not the activity, is used here, so the check still works after
        // showAd's activity is gone.
        if(contextRef.get() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return true;
    }

    /**
     * Lets callers check readiness, for example AD_LOADED before calling showAd.
     */
    public AdState getState() {
        return state;
    }
}
