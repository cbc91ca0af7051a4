package billing;

/**
 * Stands in for the in-house billing module's query listener (not served): told when a purchase
 * query has ended.
 */
public interface BillingQueryListener {
    void onQueryComplete();
}
