/*
 * Wraps a Kotlin no-argument function as a Runnable; run invokes it and drops its return value.
 */
package app.core;

import kotlin.jvm.functions.Function0;

public final class ScheduledActionRunnable implements Runnable {

    public final Function0 action;

    @Override
    public final void run() {
        action.invoke();
    }

    public ScheduledActionRunnable(Function0 runnable) {
        action = runnable;
    }

}
