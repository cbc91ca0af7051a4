// Stand-in for one of the survey SDK's listener interfaces (see com.pollfish.Pollfish): survey received.
package com.pollfish.callback;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(SurveyInfo surveyInfo);
}
