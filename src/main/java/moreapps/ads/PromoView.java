/*
 * Promo callbacks and binding. Listener only hears about closing.
 */
package moreapps.ads;

import android.view.View;

import model.AdItem;

public interface PromoView {
    View getView();
    void onClose();
    void openStore();
    void bind(AdItem adItem);
    interface Listener {
        void onClose();
    }
}
