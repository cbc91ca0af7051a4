package app.premium;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * The paywall presenter as its host activity and its view (app/paywall/PaywallView) use it.
 */
public interface PremiumPresenterContract {
    View getView();

    void refreshState();

    /** Closes the paywall: the host hears PresenterListener.onClose. */
    void onClose();

    /** Adds the premium features as a bulleted list and shows the plans' prices. */
    void onSkusLoaded(List<String> skuList);

    void purchaseYearly(Activity activity);

    void purchaseMonthly(Activity activity);

    void purchaseInApp(Activity activity);

    /** Opens a mail to the developer with the purchase history. */
    void emailPurchases();

    /** Connects to the store and queries the purchases, as "restore" does. */
    void connectBilling();

    void onDestroy();

    /**
     * Implemented by the host; told when the paywall is closed through onClose.
     */
    interface PresenterListener {
        void onClose();
    }
}
