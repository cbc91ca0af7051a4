// Stand-in for one of the survey SDK's listener interfaces (see com.pollfish.Pollfish): survey not available.
package com.pollfish.callback;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
