package listener;

import android.net.Uri;

/**
 * Gets the picked image as a Uri; null when the file is missing.
 */
public interface UriResultListener extends DisplayConfig {
    /**
     * The Uri may be null; check it before resolving it.
     */
    void onUriResult(Uri uri);
}
