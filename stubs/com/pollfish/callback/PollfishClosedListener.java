// Stand-in for one of the survey SDK's listener interfaces (see com.pollfish.Pollfish): closed.
package com.pollfish.callback;

public interface PollfishClosedListener {
    void onPollfishClosed();
}
