package listeners;

/**
 * Hears how an interstitial shown before sharing ended, so the caller can go on with its flow.
 */
public interface ShareListener {
    /**
     * This or onFailed is where the caller resumes sharing.
     */
    void onAdClosed();

    /** No ad was ready, or ads are off. */
    void onFailed();
}
