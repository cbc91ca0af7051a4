package listeners;

/**
 * Hears the events of a rewarded ad or survey.
 */
public interface AdCallback {
    /**
     * Only this event means the reward was earned; being shown or closed does not.
     */
    void onRewardEarned();

    void onAdShown();

    void onAdClosed();

    void onAdFailed(String message);

    /** No rewarded ad or survey manager was available. */
    void onFailed();
}
