/*
 * Holds one shared instance and three mutable static slots for a tracker, an event bus and an
 * analytics object.
 */
package app.core;

public final class SdkHolder {
    public static final SdkHolder INSTANCE = new SdkHolder();
    public static Tracker cachedHandler;
    public static EventBus cachedListener;
    public static Analytics cachedLogger;
}
