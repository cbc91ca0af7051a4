/*
 * Publishes each WebView progress report, 0 to 100 per the platform callback, to an observable
 * that starts at 0.
 */
package app.core;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
   public final Observable<Integer> progress = new Observable<>(0);

   @Override
   public void onProgressChanged(WebView view, int newProgress) {
      this.progress.setValue(newProgress);
   }
}
