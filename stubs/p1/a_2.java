// Stand-in for the survey SDK's entry point (obfuscated p1.a_2 = com.pollfish.Pollfish), which is
// not served. No survey is ever available: initialising reports "not available" on the main thread.
package p1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    /** initWith(activity, params) */
    public static void q(Activity activity, q1.a_2 params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.getNotAvailableListener() != null) params.getNotAvailableListener().b();
        });
    }

    /** isPollfishPresent(): a survey is loaded and can be shown */
    public static boolean r() {
        return false;
    }

    /** show() */
    public static void s() {
    }
}
