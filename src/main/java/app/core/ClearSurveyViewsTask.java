/*
 * Detaches the controller's primary and secondary panel layouts from its survey panel container,
 * passes the controller's web view to its reset method, and then requests a new layout pass on the
 * container. Built around one controller and run later as a no-argument Action, each step checks
 * for null on its own, so a missing panel, web view or container skips only that step.
 */
package app.core;

import android.widget.RelativeLayout;
import functions.Action;
import runtime.LambdaBase;
import shim.core.Unit;

public final class ClearSurveyViewsTask extends LambdaBase implements Action {
    public final SurveyController surveyController;

    public ClearSurveyViewsTask(SurveyController surveyController) {
        super(0);
        this.surveyController = surveyController;
    }

    @Override
    public Object invoke() {
        RelativeLayout relativeLayout = SurveyController.getPanelLayout(this.surveyController);
        if (relativeLayout != null) {
            // The container is fetched again for each panel instead of once, so a panel is removed
            // only when a container exists at that moment.
            RelativeLayout surveyPanelContainer = this.surveyController.getSurveyPanelContainer();
            if (surveyPanelContainer != null) {
                surveyPanelContainer.removeView(relativeLayout);
            }
        }
        RelativeLayout relativeLayout2 = SurveyController.getSecondaryPanelLayout(this.surveyController);
        if (relativeLayout2 != null) {
            RelativeLayout surveyPanelContainer2 = this.surveyController.getSurveyPanelContainer();
            if (surveyPanelContainer2 != null) {
                surveyPanelContainer2.removeView(relativeLayout2);
            }
        }
        SurveyWebView webView = this.surveyController.getWebView();
        if (webView != null) {
            this.surveyController.resetWebView(webView);
        }
        // Relayout comes last so the container measures itself after both removals and the web
        // view reset; the result is Unit whether or not a container exists.
        RelativeLayout surveyPanelContainer3 = this.surveyController.getSurveyPanelContainer();
        if (surveyPanelContainer3 != null) {
            surveyPanelContainer3.requestLayout();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
