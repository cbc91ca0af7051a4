/*
 * Click handler that makes its SurveyController's web view reload by passing a javascript: reload
 * URL to loadJavascript; the click does nothing when getWebView returns null.
 */
package app.core;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final SurveyController owner;

    @Override
    public final void onClick(View view) {
        SurveyController surveyController = this.owner;
        SurveyWebView webView = surveyController.getWebView();
        if (webView != null) {
            webView.loadJavascript("javascript:window.location.reload(true)");
        }
    }

    public ReloadClickListener(SurveyController surveyController) {
        this.owner = surveyController;
    }
}
