/*
 * Keeps mutable static state for the whole process: a client, a session, an app context held only
 * weakly so it can still be collected, and two storage slots.
 */
package app.core;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class SdkState {
    public static final SdkState INSTANCE = new SdkState();
    public static SdkClient client;
    public static Session session;
    public static WeakReference<Context> appContext;
    public static Storage primaryStore;
    public static Storage secondaryStore;
}
