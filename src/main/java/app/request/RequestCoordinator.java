package app.request;

import com.bumptech.glide.request.Request;

/**
 * Glide's coordinator contract in the form RequestPairCoordinator uses it: completion instead of
 * Glide's canNotifyCleared, and a RequestState whose isComplete is reachable from this package.
 */
public interface RequestCoordinator {
    boolean canSetImage(Request request);

    boolean canNotifyStatusChanged(Request request);

    boolean canNotifyCompletion(Request request);

    boolean isAnyResourceSet();

    void onRequestSuccess(Request request);

    void onRequestFailed(Request request);

    RequestCoordinator getRoot();

    enum RequestState {
        RUNNING,
        PAUSED,
        CLEARED,
        SUCCESS,
        FAILED;

        /**
         * RUNNING, PAUSED and CLEARED all answer false. Only SUCCESS and FAILED count as complete.
         */
        boolean isComplete() {
            return this == SUCCESS || this == FAILED;
        }
    }
}
