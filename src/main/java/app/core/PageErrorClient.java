/*
 * WebViewClient shared by ContentWebView and MediationWebView that reports load errors through
 * bridge and drives each view's own callbacks. Content views react to an error at once. For
 * mediation views an error only sets hasError, which onPageFinished later reads to reset the
 * controller instead of advancing it. pageUrl is compared with the URL of each failing request.
 */
package app.core;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageErrorClient extends WebViewClient {
   public String pageUrl;
   public boolean hasError;
   public final EventBus bridge;

   /**
    * Views of any other type are ignored; for a content view, hasError selects onPageLoadFailed
    * over onPageLoaded.
    */
   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if (view != null) {
         ContentWebView contentView = view instanceof ContentWebView ? (ContentWebView) view : null;
         if (contentView != null) {
            if (this.hasError) {
               contentView.onPageLoadFailed();
               return;
            }
            contentView.onPageLoaded();
            return;
         }

         MediationWebView mediationView = view instanceof MediationWebView ? (MediationWebView) view : null;
         if (mediationView != null) {
            if (this.hasError) {
               mediationView.controller.reset();
               return;
            }
            mediationView.controller.onPageFinished();
         }
      }
   }

   @Override
   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      if (view != null) {
         ContentWebView contentView = view instanceof ContentWebView ? (ContentWebView) view : null;
         if (contentView != null) {
            // A null request is ignored. Otherwise i2.f_2.m on the request URL and pageUrl decides
            // whether to report and call onLoadError, with a fixed placeholder string passed when
            // pageUrl is null.
            if (request != null) {
               String requestUrl = request.getUrl().toString();
               String pageUrl = this.pageUrl;
               if (i2.f_2.m(requestUrl, pageUrl == null ? "should_go_false" : pageUrl, false, 2, null)) {
                  this.bridge.report(ReportType.ERROR, new Result.Failure.WebViewReceivedError(request, error));
                  contentView.onLoadError();
               }
            }
            return;
         }

         // the mediation view only flags errors of sub-resources, not of the page itself
         if ((view instanceof MediationWebView ? (MediationWebView) view : null) != null && request != null
                 && !d2.d_2.a(request.getUrl().toString(), this.pageUrl)) {
            // hasError makes the next onPageFinished reset the controller instead of advancing it.
            this.bridge.report(ReportType.ERROR, new Result.Failure.WebViewReceivedError(request, error));
            this.hasError = true;
         }
      }
   }

   @Override
   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
      super.onReceivedHttpError(view, request, response);
      if (view != null) {
         // HTTP errors are handled only for content views, and only when the d2.d_2.a check of the
         // request URL against pageUrl holds.
         if (!(view instanceof ContentWebView)) {
            return;
         }

         if (request != null && d2.d_2.a(request.getUrl().toString(), this.pageUrl)) {
            this.bridge.report(ReportType.ERROR, new Result.Failure.WebViewHttpError(request, response));
            ((ContentWebView) view).onLoadError();
         }
      }
   }

   public PageErrorClient(EventBus bridge) {
      this.bridge = bridge;
   }
}
