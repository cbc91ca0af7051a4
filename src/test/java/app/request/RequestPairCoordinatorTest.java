/*
 * Tests RequestPairCoordinator, which drives a full request and a thumbnail request as one Glide
 * Request. Child records each begin, clear and pause as b, c and p, and can run a hook inside
 * begin. The pair sits under a parent coordinator that pairs it with another thumbnail, both
 * sharing one lock, so effects that reach the parent are visible through its state.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.request.Request;

import org.junit.Test;

public class RequestPairCoordinatorTest {
    /** Records the calls it gets in log; onBegin runs inside begin(). */
    static class Child implements Request {
        final StringBuilder log = new StringBuilder();
        Runnable onBegin = () -> { };
        boolean resourceSet;

        public void begin() { log.append('b'); onBegin.run(); }
        public void clear() { log.append('c'); }
        public void pause() { log.append('p'); }
        public boolean isRunning() { return false; }
        public boolean isComplete() { return false; }
        public boolean isCleared() { return false; }
        public boolean isAnyResourceSet() { return resourceSet; }
        public boolean isEquivalentTo(Request other) { return other == this; }
    }

    private final Object lock = new Object();
    private final Child full = new Child();
    private final Child thumb = new Child();
    private final Child otherThumb = new Child();
    private final RequestPairCoordinator parent = new RequestPairCoordinator(lock, null);
    private final RequestPairCoordinator pair = new RequestPairCoordinator(lock, parent);

    {
        pair.setRequests(full, thumb);
        parent.setRequests(pair, otherThumb);
    }

    @Test
    public void beginStartsThumbThenFullUnlessThumbClearsThePair() {
        pair.begin();
        assertEquals("b", thumb.log.toString());
        assertTrue(pair.isRunning());
        pair.clear();
        assertTrue(pair.isCleared());
        assertEquals("bc", full.log.toString());
        // The thumbnail now clears the pair from inside its own begin; full then gets only one
        // more clear and no begin.
        thumb.onBegin = pair::clear;
        pair.begin();
        assertEquals("bcc", full.log.toString());
        assertFalse(pair.isRunning());
    }

    @Test
    public void fullSuccessCompletesClearsThumbAndReachesParent() {
        pair.begin();
        // While the full request is running, the thumbnail may still report status changes.
        assertTrue(pair.canNotifyStatusChanged(thumb));
        pair.onRequestSuccess(full);
        assertTrue(pair.isComplete());
        assertTrue(parent.isComplete());
        assertEquals("bc", thumb.log.toString());
        assertFalse(pair.canNotifyStatusChanged(thumb));
        assertSame(parent, pair.getRoot());
        // After completion, begin starts nothing again, so the thumbnail log stays "bc".
        pair.begin();
        assertEquals("bc", thumb.log.toString());
    }

    @Test
    public void onlyUnfinishedRequestsPauseAndOnlyFullFailureIsReported() {
        pair.begin();
        pair.onRequestFailed(thumb);
        // The parent was never begun and stays cleared after a thumbnail failure; only the full
        // failure below changes its state.
        assertTrue(parent.isCleared());
        pair.pause();
        // The failed thumbnail gets no pause; only the unfinished full request is paused.
        assertEquals("b", thumb.log.toString());
        assertEquals("bp", full.log.toString());
        // No image may be set while paused; after begin the full request may set one and the
        // thumbnail may not.
        assertFalse(pair.canSetImage(full));
        pair.begin();
        assertTrue(pair.canSetImage(full));
        assertFalse(pair.canSetImage(thumb));
        pair.onRequestFailed(full);
        assertFalse(parent.isCleared());
        assertFalse(pair.isComplete());
    }

    @Test
    public void completionIsForTheFullRequestBeforeAnyResourceIsSet() {
        assertTrue(pair.canNotifyCompletion(full));
        assertFalse(pair.canNotifyCompletion(thumb));
        thumb.resourceSet = true;
        // Once the thumbnail reports a resource set, the full request may no longer notify
        // completion.
        assertFalse(pair.canNotifyCompletion(full));
        RequestPairCoordinator same = new RequestPairCoordinator(lock, null);
        same.setRequests(full, thumb);
        // Equivalence compares both children: same full and thumb match, a different thumb does
        // not.
        assertTrue(same.isEquivalentTo(pair));
        same.setRequests(full, otherThumb);
        assertFalse(same.isEquivalentTo(pair));
    }
}
