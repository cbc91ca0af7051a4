/*
 * Drives a full image request and its thumbnail request as one Request and reports their results
 * to an optional parent. Both child requests, set through setRequests before use, share the
 * caller's lock with this object. Per-child states decide which child runs, pauses or is cleared.
 * The thumbnail runs until the full request succeeds. Only the full request may set the image or
 * report completion, and the full request's state is the pair's public state.
 */
package app.request;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;

/*
 * 描述：协调完整请求与缩略图请求
 */
public class RequestPairCoordinator implements RequestCoordinator, Request {
    @Nullable
    private final RequestCoordinator parent;
    /**
     * The lock is supplied from outside, so the children and the parent chain can synchronize on
     * the same object.
     */
    private final Object requestLock;
    private volatile Request fullRequest;
    private volatile Request thumbRequest;
    @GuardedBy("requestLock")
    private RequestCoordinator.RequestState fullState;
    @GuardedBy("requestLock")
    private RequestCoordinator.RequestState thumbState;
    /**
     * True only while begin runs. It lets a reentrant clear, made during the thumbnail's begin,
     * stop the full request from starting.
     */
    @GuardedBy("requestLock")
    private boolean beginning;

    public RequestPairCoordinator(Object requestLock, @Nullable RequestCoordinator parent) {
        this.fullState = RequestCoordinator.RequestState.CLEARED;
        this.thumbState = RequestCoordinator.RequestState.CLEARED;
        this.requestLock = requestLock;
        this.parent = parent;
    }

    /**
     * Must be called before begin, clear, pause or isAnyResourceSet, since those use both requests
     * without null checks.
     */
    public void setRequests(Request full, Request thumb) {
        this.fullRequest = full;
        this.thumbRequest = thumb;
    }

    @Override
    public void begin() {
        synchronized(this.requestLock) {
            this.beginning = true;

            try {
                // the thumbnail is started only while the full request has not succeeded yet
                if (this.fullState != RequestState.SUCCESS && this.thumbState != RequestState.RUNNING) {
                    this.thumbState = RequestState.RUNNING;
                    this.thumbRequest.begin();
                }

                // If the thumbnail's begin calls clear on the same thread, beginning is false here
                // and the full request is not started.
                if (this.beginning && this.fullState != RequestState.RUNNING) {
                    this.fullState = RequestState.RUNNING;
                    this.fullRequest.begin();
                }
            } finally {
                this.beginning = false;
            }

        }
    }

    @Override
    public void clear() {
        synchronized(this.requestLock) {
            // Resetting beginning stops a begin further up this thread's call stack from going on
            // to start the full request.
            this.beginning = false;
            this.fullState = RequestState.CLEARED;
            this.thumbState = RequestState.CLEARED;
            this.thumbRequest.clear();
            this.fullRequest.clear();
        }
    }

    @Override
    public void pause() {
        synchronized(this.requestLock) {
            // Children that have already succeeded or failed keep their state. Only unfinished
            // children are paused.
            if (!this.thumbState.isComplete()) {
                this.thumbState = RequestState.PAUSED;
                this.thumbRequest.pause();
            }

            if (!this.fullState.isComplete()) {
                this.fullState = RequestState.PAUSED;
                this.fullRequest.pause();
            }

        }
    }

    @Override
    public boolean isRunning() {
        synchronized(this.requestLock) {
            // Reports only the full request's state. A running thumbnail alone does not count as
            // running.
            return this.fullState == RequestState.RUNNING;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized(this.requestLock) {
            return this.fullState == RequestState.SUCCESS;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized(this.requestLock) {
            return this.fullState == RequestState.CLEARED;
        }
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized(this.requestLock) {
            // A thumbnail success is only recorded and is not forwarded to the parent.
            if (request.equals(this.thumbRequest)) {
                this.thumbState = RequestState.SUCCESS;
            } else {
                this.fullState = RequestState.SUCCESS;
                if (this.parent != null) {
                    this.parent.onRequestSuccess(this);
                }

                // After the full image succeeds, an unfinished thumbnail is cleared so it cannot
                // replace the full result.
                if (!this.thumbState.isComplete()) {
                    this.thumbRequest.clear();
                }

            }
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized(this.requestLock) {
            // Any request other than the full one is treated as the thumbnail. Its failure is
            // recorded but not sent to the parent.
            if (!request.equals(this.fullRequest)) {
                this.thumbState = RequestState.FAILED;
            } else {
                this.fullState = RequestState.FAILED;
                if (this.parent != null) {
                    this.parent.onRequestFailed(this);
                }

            }
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized(this.requestLock) {
            // Walks up the parent chain, so the outermost coordinator is returned.
            return this.parent != null ? this.parent.getRoot() : this;
        }
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized(this.requestLock) {
            // Only the full request may set the image, and not while it is paused. The parent must
            // also allow it.
            return this.parentCanSetImage() && request.equals(this.fullRequest) && this.fullState != RequestState.PAUSED;
        }
    }

    @GuardedBy("requestLock")
    private boolean parentCanSetImage() {
        return this.parent == null || this.parent.canSetImage(this);
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized(this.requestLock) {
            // The full request may always report status changes. The thumbnail may do so only
            // until the full request succeeds.
            return this.parentCanNotifyStatusChanged() && (request.equals(this.fullRequest) || this.fullState != RequestState.SUCCESS);
        }
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyStatusChanged() {
        return this.parent == null || this.parent.canNotifyStatusChanged(this);
    }

    @Override
    public boolean canNotifyCompletion(Request request) {
        synchronized(this.requestLock) {
            // Completion is reported only for the full request, and only if neither child has set
            // a resource yet.
            return this.parentCanNotifyCompletion() && request.equals(this.fullRequest) && !this.isAnyResourceSet();
        }
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyCompletion() {
        return this.parent == null || this.parent.canNotifyCompletion(this);
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized(this.requestLock) {
            return this.thumbRequest.isAnyResourceSet() || this.fullRequest.isAnyResourceSet();
        }
    }

    @Override
    public boolean isEquivalentTo(Request request) {
        // Equivalence is checked pair by pair. Both full requests and both thumbnails must be
        // equivalent, or both null.
        if (!(request instanceof RequestPairCoordinator)) {
            return false;
        } else {
            RequestPairCoordinator other = (RequestPairCoordinator)request;
            return (this.fullRequest != null ?  this.fullRequest.isEquivalentTo(other.fullRequest) : other.fullRequest == null) && (this.thumbRequest != null ? this.thumbRequest.isEquivalentTo(other.thumbRequest) : other.thumbRequest == null);
        }
    }
}
