// Stand-in for one of the survey SDK's listener interfaces (see com.pollfish.Pollfish): user rejected the survey.
package com.pollfish.callback;

public interface PollfishUserRejectedSurveyListener {
    void onUserRejectedSurvey();
}
