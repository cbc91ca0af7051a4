package app.callback;

/**
 * Outcome of MediaFileHelper.deleteUri(s); onFailure gets the reason.
 */
public interface DeleteCallback {
    /**
     * Called when the delete went through; every failure goes to onFailure instead.
     */
    void onSuccess();
    void onFailure(String message);
}
