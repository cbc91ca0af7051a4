/*
 * When run, first dismisses whatever dismissable the manager's current survey state holds. It then
 * dismisses the stored activity too, if that activity implements Dismissable and is not that same
 * object.
 */
package app.core;

import android.app.Activity;
import runtime.Equality;
import sdk.SdkManager;
import ui.Dismissable;

/**
 * Dismisses the current survey screen, and the given activity when it is another dismissable screen.
 */
public final class CloseSurveyRunnable implements Runnable {
    public final Activity activity;
    public final SdkManager manager;

    public CloseSurveyRunnable(Activity activity, SdkManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void run() {
        Dismissable currentDismissable;
        Dismissable dismissable = null;
        try {
            SurveyState state = SdkManager.getSurveyState(this.manager);
            if (!(state == null || (currentDismissable = state.dismissable) == null)) {
                currentDismissable.dismiss();
            }
        } catch (Exception e) {
            SdkManager.setSurveyState(this.manager, null);
        }
        Activity activity = this.activity;
        if (activity instanceof Dismissable) {
            // The state is read again after the first step, because the catch above may have
            // replaced it.
            SurveyState currentState = SdkManager.getSurveyState(this.manager);
            if (currentState != null) {
                dismissable = currentState.dismissable;
            }
            // Skipping an activity that equals the survey's own dismissable keeps the same screen
            // from being dismissed twice.
            if (!Equality.areEqual(activity, dismissable)) {
                ((Dismissable) this.activity).dismiss();
            }
        }
    }
}
