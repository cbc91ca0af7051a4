/*
 * Closes the survey UI. It first closes the SurveyStateListener held in the SdkManager's survey
 * state. It then closes the activity itself when the activity is also a listener, so that both can
 * be dismissed.
 */
package app.core;

import android.app.Activity;

import sdk.SdkManager;
import survey.SurveyStateListener;

public final class ActivityCloseTask implements Runnable {
   public final Activity activity;
   public final SdkManager presenterRef;

   @Override
   public final void run() {
      try {
         SurveyState state = SdkManager.getSurveyState(this.presenterRef);
         if (state != null) {
            SurveyStateListener listener = state.listener;
            if (listener != null) {
               listener.close();
            }
         }
      } catch (Exception e) {
         // If closing throws, the stored survey state is set to null, and the activity check below
         // then finds no listener to compare against.
         SdkManager.setSurveyState(this.presenterRef, null);
      }

      Activity activity = this.activity;
      if (activity instanceof SurveyStateListener) {
         // The state is read again here because the catch above may have cleared it.
         SurveyState state = SdkManager.getSurveyState(this.presenterRef);
         // the activity is closed separately unless it is the listener closed above
         if (!d2.d_2.a(activity, state != null ? state.listener : null)) {
            ((SurveyStateListener) this.activity).close();
         }
      }
   }

   public ActivityCloseTask(Activity activity, SdkManager presenterRef) {
      this.activity = activity;
      this.presenterRef = presenterRef;
   }
}
