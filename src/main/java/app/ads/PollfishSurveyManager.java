/*
 * Loads a Pollfish survey for an activity and shows it when asked, reporting failure, closing and
 * completed surveys to an AdCallback. loadSurvey registers this object as every SDK listener and
 * calls Pollfish.initWith, which marks the survey as loading. showSurvey then either shows a
 * survey that is already present, or waits up to five seconds behind a progress dialog while
 * loading, or reports failure and shows a no-survey dialog. The SDK callbacks, the timeout
 * runnable and the cancel button all move the shared state field, and AD_WAITING decides which of
 * them finishes a waiting request. loadSurvey has to run before showSurvey can wait for anything.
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
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pollfish.Pollfish;
import com.pollfish.builder.Params;
import com.pollfish.callback.PollfishClosedListener;
import com.pollfish.callback.PollfishOpenedListener;
import com.pollfish.callback.PollfishSurveyCompletedListener;
import com.pollfish.callback.PollfishSurveyNotAvailableListener;
import com.pollfish.callback.PollfishSurveyReceivedListener;
import com.pollfish.callback.PollfishUserNotEligibleListener;
import com.pollfish.callback.PollfishUserRejectedSurveyListener;
import com.pollfish.callback.SurveyInfo;

import java.lang.ref.WeakReference;

import res.AppIds;
import res.AppLayouts;
import res.AppStrings;
import listeners.AdCallback;

public class PollfishSurveyManager implements
        PollfishSurveyReceivedListener,
        PollfishOpenedListener,
        PollfishClosedListener,
        PollfishUserNotEligibleListener,
        PollfishSurveyCompletedListener,
        PollfishUserRejectedSurveyListener,
        PollfishSurveyNotAvailableListener {

    @Override
    public void onPollfishSurveyReceived(SurveyInfo event) {
        // Only a request that showSurvey left waiting gets the survey shown here; otherwise the
        // survey stays loaded until a later showSurvey finds Pollfish present.
        if(state == SurveyState.AD_WAITING) {
            // Remove timeout task
            handler.removeCallbacks(timeoutRunnable);
            // Survey loaded
            if (Pollfish.isPollfishPresent()) {
                Pollfish.show();
            }
            dismissProgressDialog();
        }
        // State becomes AD_LOADED whether or not anything was waiting, so a late timeout or a
        // cancel has no effect afterwards.
        this.state = SurveyState.AD_LOADED;
    }

    @Override
    public void onPollfishClosed() {
        // With showOnFail set by the last showSurvey call, closing a survey starts a fresh load
        // right away, before the callback hears about the close.
        if(showOnFail) {
            if(activityRef != null && activityRef.get()!=null)
            loadSurvey(activityRef.get(), isInteractive);
        }if(callbackRef!=null && callbackRef.get()!=null)
        callbackRef.get().onAdClosed();
    }

    public enum SurveyState {
        AD_INIT, AD_LOADING, AD_WAITING, AD_LOADED, AD_LOADING_FAILED
    }
    /**
     * Shared by the SDK callbacks, the timeout and the cancel button; showSurvey compares it with
     * AD_LOADING to decide whether to wait.
     */
    private SurveyState state;

    private WeakReference<AdCallback> callbackRef = null;
    boolean showOnFail = false;
    private String apiKey;
    /**
     * Counts reloads started from onPollfishSurveyNotAvailable; nothing here resets it, so with
     * maxRetries of 3 at most three such reloads happen per manager.
     */
    private int retryCount = 0;
    final private int maxRetries = 3;
    private WeakReference<Activity> activityRef;
    private boolean isInteractive = false;
    private Params pollfishParams;
    private ProgressDialog progressDialog = null;
    private final Handler handler;
    private final Runnable timeoutRunnable;

    public PollfishSurveyManager(String apiKey) {
        this.apiKey = apiKey;
        // Binds the timeout to the looper of the constructing thread, so the manager has to be
        // built on a thread that has one, such as the main thread.
        handler = new Handler(Looper.myLooper());
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Acts only while a request is still waiting; if a survey arrived or the user
                // cancelled first, state has moved on and the timeout does nothing.
                if (state == SurveyState.AD_WAITING) {
                    // Timeout occurred
                    if(callbackRef != null && callbackRef.get()!=null)
                        callbackRef.get().onAdFailed("Pollfish Survey not Available");
                    handler.removeCallbacks(timeoutRunnable);
                    dismissProgressDialog();
                    showNoSurveyDialog();
                    // Marking the load as failed stops a survey that arrives later from popping up
                    // on its own.
                    state = SurveyState.AD_LOADING_FAILED;
                }
            }
        };
        this.state = SurveyState.AD_INIT;
    }

    @Override
    public void onPollfishSurveyCompleted(SurveyInfo event) {
        if(callbackRef != null && callbackRef.get() != null)
            callbackRef.get().onRewardEarned(); // Trigger callback on reward earned

    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        // A waiting caller is told about the failure and sees the dialog; otherwise the failure
        // only shows in state.
        if(state == SurveyState.AD_WAITING) {
            if(callbackRef != null && callbackRef.get()!=null)
            callbackRef.get().onAdFailed("Pollfish Survey not Available");
            handler.removeCallbacks(timeoutRunnable);
            dismissProgressDialog();
            showNoSurveyDialog();
        }
        this.state = SurveyState.AD_LOADING_FAILED;
        // Retry trace: with retryCount 0 the reload starts and the count becomes 1; after the
        // third unavailable report the count is 3 and loading stops. A reload puts state back to
        // AD_LOADING.
        if(retryCount<maxRetries) {
            if(activityRef != null && activityRef.get()!=null)
            loadSurvey(activityRef.get(), isInteractive);
            retryCount++;
        }
    }

    /**
     * Stores the activity and mode for later reloads. If the activity is finishing or destroyed,
     * or apiKey is null, nothing is initialised and state keeps its old value.
     */
    public void loadSurvey(Activity activity, boolean isInteractive) {
        activityRef = new WeakReference<>(activity);
        this.isInteractive = isInteractive;
        if(activityRef!=null && activityRef.get()!=null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
            if (apiKey != null) {
                // This object is registered for every listener, so every SDK event comes back to
                // the methods of this class.
                pollfishParams = new Params.Builder(apiKey)
                        .rewardMode(true)
                        .releaseMode(isInteractive)
                        .pollfishSurveyReceivedListener(this)
                        .pollfishOpenedListener(this)
                        .pollfishUserNotEligibleListener(this)
                        .pollfishClosedListener(this)
                        .pollfishSurveyNotAvailableListener(this)
                        .pollfishSurveyCompletedListener(this).pollfishUserRejectedSurveyListener(this)
                        .build();
                Pollfish.initWith(activityRef.get(), pollfishParams);
                // AD_LOADING is what lets a following showSurvey wait for the survey instead of
                // failing at once.
                state = SurveyState.AD_LOADING;
            }
        }

    }

    @Override
    public void onPollfishOpened() {
        /* No op */
    }

    @Override
    public void onUserNotEligible() {
        /* No op */
    }

    @Override
    public void onUserRejectedSurvey() {
        /* No op */
    }

    /**
     * The dialog can't be dismissed by back or an outside touch; only its cancel button or code in
     * this class closes it.
     */
    private void showProgressDialog() {
        if(activityRef!=null && activityRef.get()!=null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
            progressDialog = new ProgressDialog(activityRef.get());
            progressDialog.setMessage(activityRef.get().getString(AppStrings.loadingMessage) + " " + activityRef.get().getString(AppStrings.loadingMessageSuffix));
            progressDialog.setCancelable(false);
            progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activityRef.get().getString(AppStrings.cancelLabel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling counts as a failed load, stops the timeout, tells the callback
                    // the ad closed, and always starts a new load.
                    state = SurveyState.AD_LOADING_FAILED; // Mark as failed if user cancels loading
                    handler.removeCallbacks(timeoutRunnable);
                    dismissProgressDialog();
                    if(callbackRef != null && callbackRef.get()!=null)
                    callbackRef.get().onAdClosed();
                    if(activityRef!=null && activityRef.get()!=null)
                    loadSurvey(activityRef.get(), isInteractive);
                }
            });
            progressDialog.show();
        }
    }
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private boolean isNetworkAvailable() {
        // Returns true when the activity is gone, so the no-survey text is chosen rather than the
        // no-connection text.
        if(activityRef.get() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activityRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return true;
    }

    // Method to show a dialog when no ad is available
    public void showNoSurveyDialog() {
        if(activityRef!=null && activityRef.get()!=null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
            final Dialog dialog = new Dialog(activityRef.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(AppLayouts.noAdDialog);

            TextView dialogText = dialog.findViewById(AppIds.messageText);
            // The message separates "no survey" from "no connection" using the current active
            // network.
            if (isNetworkAvailable())
                dialogText.setText(activityRef.get().getString(AppStrings.noAdMessage)); // Show no ad message
            else
                dialogText.setText(activityRef.get().getString(AppStrings.noConnectionMessage)); // Show no connection message

            Button dialogButton = dialog.findViewById(AppIds.closeButton);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callbackRef != null && callbackRef.get() != null)
                        callbackRef.get().onAdClosed(); // Trigger callback after dialog dismissal
                }
            });
            dialog.show(); // Display dialog
        }
    }
    /**
     * Three paths: show a survey that is present, wait if a load is in progress, or report
     * failure.
     */
    public void showSurvey(boolean showOnFail, AdCallback callback) {
        this.showOnFail = showOnFail;
        this.callbackRef = new WeakReference<>(callback);
        if(Pollfish.isPollfishPresent()) {
            Pollfish.show();
        } else {
            if(state == SurveyState.AD_LOADING) {
                this.state = SurveyState.AD_WAITING;
                // The timeout fires after 5000 ms unless a survey, an unavailable report or a
                // cancel removes it first.
                handler.postDelayed(timeoutRunnable, 5000);
                showProgressDialog();
            } else {
                // With no known activity, this path does nothing at all, not even calling
                // onAdFailed.
                if(activityRef!=null && activityRef.get()!=null) {
                    if (showOnFail)
                        loadSurvey(activityRef.get(), this.isInteractive);
                    callback.onAdFailed("Ad loading failed.");
                    showNoSurveyDialog();
                }
            }
        }
    }

    /**
     * Lets callers check readiness, for example AD_LOADED before calling showSurvey.
     */
    public SurveyState getState() {
        return state;
    }
}
