// Stand-in for one of the survey SDK's listener interfaces (see com.pollfish.Pollfish): survey completed.
package com.pollfish.callback;

public interface PollfishSurveyCompletedListener {
    void onPollfishSurveyCompleted(SurveyInfo surveyInfo);
}
