/*
 * Switches how a survey is shown: either as a custom layout inside a caller's container or as a
 * separate overlay activity. Two observers drive this. The display observer reacts to a TRUE value
 * from the event bus observable. The event observer reacts to Open, Launch, Close and Dismiss
 * results. Both branch on displayMode and reach the UI only through weak references that are
 * re-read on each use. destroySurvey is the shared teardown that both observers call before
 * showing something new.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.pollfish.internal.PollfishOverlayActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;

public final class SurveyOverlayManager {
    public final EventBus eventBus;

    public final Analytics surveyEvents;

    /**
     * Each use calls get() again, and the step is skipped when the context is gone.
     */
    public WeakReference<Context> contextRef;

    /**
     * The container used in CUSTOM_LAYOUT mode; a collected referent skips the step that needs it.
     */
    public WeakReference<ViewGroup> containerRef;

    public WeakReference<SurveyWebViewHost> surveyRef;

    /**
     * Must be set before either observer fires: both read its ordinal without a null check, where
     * 0 is CUSTOM_LAYOUT and 1 is ACTIVITY.
     */
    public DisplayMode displayMode;

    public final Observable.Observer<Boolean> displayObserver;

    public final Observable.Observer<Event> eventObserver;

    /**
     * Posts destruction of the current host through JsonMerger.postToLayout, then drops the
     * reference, so an immediate second call does nothing. If the host was already collected, the
     * reference is left in place.
     */
    public final void destroySurvey() {
        WeakReference<SurveyWebViewHost> weakReference = surveyRef;
        if (weakReference != null) {
            SurveyWebViewHost webViewHost = weakReference.get();
            if (webViewHost != null) {
                JsonMerger.postToLayout(webViewHost, new DestroyWebViewAction(webViewHost));
                surveyRef = null;
            }
        }
    }

    public final void subscribe() {
        eventBus.getObservable().addObserver(displayObserver);
        eventBus.getObservable().observers.contains(displayObserver);
        surveyEvents.register(eventObserver);
        surveyEvents.addObserver(eventObserver);
    }

    public SurveyOverlayManager(EventBus eventBus, Analytics surveyEvents) {
        this.eventBus = eventBus;
        this.surveyEvents = surveyEvents;

        displayObserver = new Observable.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {

                // Only an exact TRUE acts; FALSE or null leave the display unchanged.
                if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
                    int ordinal = SurveyOverlayManager.this.displayMode.ordinal();
                    if (ordinal != 0) {
                        // ACTIVITY mode: start the overlay activity from the stored context, then
                        // tear down any in-place host.
                        if (ordinal == 1) {
                            SurveyOverlayManager manager = SurveyOverlayManager.this;
                            WeakReference<Context> contextRef = manager.contextRef;
                            if (contextRef != null) {
                                Context context = contextRef.get();
                                if (context != null) {
                                    Context context2 = context;
                                    context2.startActivity(new Intent(context2, PollfishOverlayActivity.class));
                                    manager.destroySurvey();
                                }
                            }
                        }
                    } else {
                        // CUSTOM_LAYOUT mode: tear down first, then build a CustomLayoutSurvey in
                        // the live container. It uses the SdkHolder cached listener and logger and
                        // a MessageDialog bound to the container's context.
                        SurveyOverlayManager manager = SurveyOverlayManager.this;
                        manager.destroySurvey();
                        if (manager.displayMode == DisplayMode.CUSTOM_LAYOUT) {
                            WeakReference<ViewGroup> containerRef = manager.containerRef;
                            if (containerRef != null) {
                                ViewGroup viewGroup = containerRef.get();
                                if (viewGroup != null) {
                                    EventBus eventBus = SdkHolder.cachedListener;
                                    Analytics listener = SdkHolder.cachedLogger;
                                    Context context = viewGroup.getContext();
                                    MessageDialog messageDialog = new MessageDialog(context);
                                    new CustomLayoutSurvey(viewGroup, eventBus, listener, messageDialog);
                                    Context context2 = viewGroup.getContext();
                                    // From here on, the Launch handler and the ACTIVITY branches
                                    // use the container's context.
                                    manager.contextRef = new WeakReference<>(context2);
                                }
                            }
                        }
                    }
                }
            }
        };

        eventObserver = new Observable.Observer<Event>() {
            @Override
            public void onChanged(Event event) {
                // Events that are not EventResult instances are ignored.
                EventResult result = event instanceof EventResult ? (EventResult) event : null;

                if (result instanceof EventResult) {
                    SurveyOverlayManager manager = SurveyOverlayManager.this;
                    // Open tears down the current host. It then either runs an OverlayHost on the
                    // UI thread (ACTIVITY) or posts a PanelRemover to the container
                    // (CUSTOM_LAYOUT).
                    if (Intrinsics.areEqual(result, EventResult.Open.INSTANCE)) {
                        manager.destroySurvey();
                        int ordinal = manager.displayMode.ordinal();
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                WeakReference<Context> contextRef = manager.contextRef;
                                if (contextRef != null) {
                                    Context context = contextRef.get();
                                    if (context != null) {
                                        OverlayHost overlayHost = new OverlayHost(context, manager);
                                        // runOnUiThread needs an Activity, so with any other
                                        // context the OverlayHost is built but never run.
                                        Activity activity = (Activity) (context instanceof Activity ? context : null);
                                        if (activity != null)
                                            activity.runOnUiThread(new ActionRunnable(overlayHost));
                                    }
                                }
                            }
                        } else {
                            WeakReference<ViewGroup> containerRef = manager.containerRef;
                            if (containerRef != null) {
                                ViewGroup viewGroup = containerRef.get();
                                if (viewGroup != null) {
                                    JsonMerger.postToLayout(viewGroup, new PanelRemover(viewGroup, manager));
                                }
                            }
                        }
                    } else if (Intrinsics.areEqual(result, EventResult.Launch.INSTANCE)) {
                        // Launch builds a SurveyLauncher on the stored context with the three
                        // SdkHolder cached objects, without tearing anything down first.
                        WeakReference<Context> contextRef = manager.contextRef;
                        if (contextRef != null) {
                            Context context = contextRef.get();
                            if (context != null)
                                new SurveyLauncher(
                                        context,
                                        SdkHolder.cachedListener,
                                        SdkHolder.cachedLogger,
                                        SdkHolder.cachedHandler
                                );
                        }
                    } else if (Intrinsics.areEqual(result, EventResult.Close.INSTANCE)) {
                        // Close and Dismiss both only tear down the current host.
                        manager.destroySurvey();
                    } else if (Intrinsics.areEqual(result, EventResult.Dismiss.INSTANCE)) {
                        manager.destroySurvey();
                    }
                }
            }
        };

        // Subscribing last ensures both observer fields are assigned before they are registered.
        subscribe();

    }

    /**
     * Order matters: the observers branch on ordinal, 0 for CUSTOM_LAYOUT and 1 for ACTIVITY.
     */
    public enum DisplayMode {
        CUSTOM_LAYOUT,
        ACTIVITY;
    }

    // Adds the display observer to the store once, if a context is still alive.
    public static final void registerDisplayObserver(SurveyOverlayManager eventManager) {
        WeakReference<Context> contextRef2 = eventManager.contextRef;
        // Does nothing when no context was set or the context has been collected.
        if (contextRef2 != null && ((Context) contextRef2.get()) != null) {
            final Observable displayState = Store.INSTANCE.getStore().getDisplayState();
            final Observable.Observer observer = eventManager.displayObserver;
            // The contains check prevents a second registration, which Observable would otherwise
            // notify twice.
            if (!displayState.observers.contains(observer))
                Store.INSTANCE.getStore().getDisplayState().addObserver(eventManager.displayObserver);
        }
    }

    /**
     * Kotlin no-argument function that destroys the captured host and returns Unit; destroySurvey
     * posts it to the host.
     */
    public static final class DestroyWebViewAction extends Lambda implements Function0 {

        public final SurveyWebViewHost webView;

        @Override
        public Object invoke() {
            webView.destroy();
            return Unit.INSTANCE;
        }

        public DestroyWebViewAction(SurveyWebViewHost webView) {
            super(0);
            this.webView = webView;
        }

    }

}
