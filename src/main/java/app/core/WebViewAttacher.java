/*
 * Callback action that adds the controller's WebView to the given RelativeLayout. As a
 * view-hierarchy change, it must run on the Android UI thread.
 */
package app.core;

import android.widget.RelativeLayout;

public final class WebViewAttacher extends d2.e_2 implements c2.a_2 {
   public final RelativeLayout container;
   public final SurveyController webViewHolder;

   @Override
   public Object a() {
      this.container.addView(this.webViewHolder.getWebView());
      return y1.n_2.a;
   }

   public WebViewAttacher(RelativeLayout container, SurveyController webViewHolder) {
      super(0);
      this.container = container;
      this.webViewHolder = webViewHolder;
   }
}
