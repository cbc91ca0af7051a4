/*
 * Kotlin no-argument function that hides the survey panel. It removes the controller's panel
 * container through SurveyController.removePanel, then detaches the controller's web view, then
 * requests a new layout of the container. Each step is skipped when the controller returns null
 * for that piece; the result is always Unit.
 */
package app.core;

import android.widget.RelativeLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HidePanelAction extends Lambda implements Function0 {
    public final SurveyController surveyView;

    @Override
    public Object invoke() {
        RelativeLayout surveyPanelContainer = surveyView.getSurveyPanelContainer();
        if (surveyPanelContainer != null)
            SurveyController.removePanel(surveyView, surveyPanelContainer);
        SurveyWebView webView = surveyView.getWebView();

        if (webView != null) {
            final SurveyController surveyView = this.surveyView;
            surveyView.detachWebView(webView);
        }
        // The container is fetched again after the removals instead of reusing the earlier
        // reference.
        RelativeLayout surveyPanelContainer2 = surveyView.getSurveyPanelContainer();
        if (surveyPanelContainer2 != null) {
            surveyPanelContainer2.requestLayout();
        }
        return Unit.INSTANCE;
    }

    public HidePanelAction(SurveyController surveyView) {
        super(0);
        this.surveyView = surveyView;
    }
}
