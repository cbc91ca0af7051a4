// Stand-in for one of the survey SDK's listener interfaces (see com.pollfish.Pollfish): opened.
package com.pollfish.callback;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}
