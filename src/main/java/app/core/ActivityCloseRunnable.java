/*
 * Closes a survey UI in two steps. First, run asks the controller's current state to close its
 * close listener. Any exception in that step is caught and the controller's state is set to null.
 * Second, it closes the activity itself when the activity is a CloseListener.
 */
package app.core;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import sdk.SdkController;
import ui.CloseListener;

public final class ActivityCloseRunnable implements Runnable {
    public final Activity activity;

    public final SdkController controller;

    @Override
    public final void run() {
        try {
            SurveyState state = SdkController.getState(controller);
            if (state != null) {
                CloseListener closeListener = state.closeListener;
                if (closeListener != null)
                    closeListener.close();
            }
        } catch (Exception e) {
            SdkController.setState(controller, null);
        }
        Activity activity = this.activity;
        // Close the activity itself too, unless it is the listener already closed above
        if (activity instanceof CloseListener) {
            // The state is read again here rather than reused, so a state cleared by the catch
            // block above is seen at this check.
            SurveyState sdkState = SdkController.getState(controller);
            if (!Intrinsics.areEqual(activity, sdkState != null ? sdkState.closeListener : null))
                ((CloseListener) this.activity).close();
        }
    }

    public ActivityCloseRunnable(Activity params, SdkController fm) {
        activity = params;
        controller = fm;
    }
}
