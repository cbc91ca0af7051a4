package billing;

/**
 * Stands in for the in-house billing module's purchase listener (not served). Calls come on the
 * main thread.
 */
public interface BillingListener {
    void onPurchasesUpdated();

    void onError(String error);
}
