// Stand-in for the survey SDK's entry point, com.pollfish.Pollfish, which is not served. No survey
// is ever available: initialising reports "not available" on the main thread.
package com.pollfish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.builder.Params;

public class Pollfish {

    public static void initWith(Activity activity, Params params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.getNotAvailableListener() != null) params.getNotAvailableListener().onPollfishSurveyNotAvailable();
        });
    }

    /** a survey is loaded and can be shown */
    public static boolean isPollfishPresent() {
        return false;
    }

    public static void show() {
    }
}
