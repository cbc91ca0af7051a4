/*
 * Sends a caught exception to Firebase Crashlytics, logging the given label first so that it
 * accompanies the recorded non-fatal report.
 */
package widget;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashLogger {


    public static void logException(Throwable throwable, String logType) {

        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        instance.log(logType);
        instance.recordException(throwable);

    }


}
