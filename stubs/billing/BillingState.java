package billing;

/**
 * Stands in for the in-house billing module's connection state (not served): INITIALIZE before
 * the first connection, IN_PROGRESS while connecting, READY once the store answered, FAILED when
 * it could not be reached.
 */
public enum BillingState {
    INITIALIZE,
    IN_PROGRESS,
    READY,
    FAILED
}
