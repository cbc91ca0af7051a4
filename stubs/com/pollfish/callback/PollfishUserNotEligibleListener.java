// Stand-in for one of the survey SDK's listener interfaces (see com.pollfish.Pollfish): user not eligible.
package com.pollfish.callback;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
