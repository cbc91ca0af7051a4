package app.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows messages to the user as long toasts.
 */
public final class ToastMessenger implements MessageDisplay {
    public final Context context;

    public ToastMessenger(Context context) {
        this.context = context;
    }

    @Override
    public void showMessage(String message) {
        // The value 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.context, message, 1).show();
    }
}
