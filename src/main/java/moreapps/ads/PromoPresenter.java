/*
 * Shows a single promotional image in a PromoWidgetImpl and handles the widget's callbacks. bind
 * stores the promo's link url and asks the widget to show its image. openStore later opens that
 * url with an ACTION_VIEW intent, and onClose is forwarded to the listener. The context and
 * listener are held weakly, so each callback does nothing once its referent is gone. bind should
 * run before openStore so that url holds a link.
 */
package moreapps.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.lang.ref.WeakReference;

import model.AdItem;
import widget.PromoWidget;
import widget.PromoWidgetImpl;

public class  PromoPresenter implements PromoView {

    private final WeakReference<Context> contextRef;
    private final WeakReference<Listener> listenerRef;
    private final PromoWidget promoView;
    /**
     * Null until bind sets it from the promo's link url.
     */
    private String url = null;

    @Override
    public void onClose() {
        if(listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onClose();
        }
    }

    @Override
    public void openStore() {
        if(contextRef != null && contextRef.get() != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // Needed because the stored context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(url));
            contextRef.get().startActivity(browserIntent);
        }
    }

    @Override
    public void bind(AdItem promo) {
        this.url = promo.getLinkUrl();
        String imageUrl = promo.getImageUrl();

        if(contextRef != null && contextRef.get() != null) {
            promoView.showImage(imageUrl);
        }
    }

    /**
     * Unlike AdsViewImpl, this constructor does no null checks.
     */
    private PromoPresenter(PromoBuilder builder) {
        this.contextRef = new WeakReference<>(builder.context);
        this.listenerRef = new WeakReference<>(builder.listener);
        this.promoView = new PromoWidgetImpl(this.contextRef.get(), this);
    }

    public static PromoBuilder create(Context context, Listener listener) {
        return new PromoBuilder(context, listener);
    }

    public View getView() {
        return (View) this.promoView;
    }

    static public class PromoBuilder {
        Context context;
        Listener listener;

        private PromoBuilder(Context context, Listener listener) {
            this.context = context;
            this.listener = listener;
        }

        public PromoPresenter build() {
            return new PromoPresenter(this);
        }

    }

}
