/*
 * Adapts a Kotlin no-argument function to Runnable: run invokes it and discards the result.
 */
package app.core;

import kotlin.jvm.functions.Function0;

public final class ActionRunnable2 implements Runnable {
    public final Function0 action;

    @Override
    public final void run() {
        action.invoke();
    }

    public ActionRunnable2(Function0 action) {
        this.action = action;
    }
}
