package billing;

/**
 * Stands in for the in-house billing module's product listener (not served): told, with Play
 * Billing's response code (0 = OK), when the connection has loaded the product details.
 */
public interface BillingSkuListener {
    void onStatusChanged(int statusCode);
}
