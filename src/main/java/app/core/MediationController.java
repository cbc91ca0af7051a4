/*
 * Tracks one survey through EventBus.State values and mirrors that state into four Observables the
 * UI reads: views, loading, ready and visible. load starts a fetch whose callback moves to Loaded
 * or resets. The two page callbacks each set a flag once, and updateAfterLoad promotes Loaded to
 * Ready only when both flags are set. showIfPossible then posts ViewEvent.Show or raises
 * readyState. Server notifications and error reports run as background tasks on the locator's
 * executor.
 */
package app.core;

import survey.SurveyEvent;

public final class MediationController implements EventBus {
   public final Observable<MediationViews> deviceInfoState;
   /**
    * Each is set once by onPageFinished or onContentLoaded and cleared by load; updateAfterLoad
    * needs both before promoting Loaded to Ready.
    */
   public boolean isFinished;
   public boolean isLoaded;
   /**
    * When true, updateAfterLoad, onHidden and showReadyIndicator skip showing; resume clears it.
    */
   public boolean isPaused;
   public final Observable<Boolean> loadingState;
   public final ControllerDependencies host;
   public final EventSink eventSink;
   public SdkConfiguration configuration;
   public final Observable<Boolean> readyState;
   /**
    * Starts as Loading and changes only through setState, which also posts the matching event.
    */
   public EventBus.State currentState;
   public final Observable<Boolean> visibleState;

   @Override
   public void showMediationViews(MediationViews views) {
      this.deviceInfoState.setValue(views);
   }

   /**
    * Prefers the survey of a Ready bundle, else that of a Loaded bundle; any other state, or a
    * missing bundle or survey, gives null.
    */
   @Override
   public Survey getAd() {
      EventBus.State state = this.currentState;
      Survey survey = null;
      EventBus.State.Ready ready = state instanceof EventBus.State.Ready ? (EventBus.State.Ready) state : null;
      if (ready != null) {
         SurveyBundle bundle = ready.bundle;
         if (bundle != null) {
            Survey readySurvey = bundle.survey;
            if (readySurvey != null) {
               return readySurvey;
            }
         }
      }

      EventBus.State.Loaded loaded = state instanceof EventBus.State.Loaded ? (EventBus.State.Loaded) state : null;
      if (loaded != null) {
         SurveyBundle bundle = loaded.bundle;
         if (bundle != null) {
            survey = bundle.survey;
         }
      }

      return survey;
   }

   // moves a loaded survey to ready once both the content and the page have finished loading
   public final void updateAfterLoad() {
      EventBus.State state = this.currentState;
      EventBus.State.Loaded loaded = state instanceof EventBus.State.Loaded ? (EventBus.State.Loaded) state : null;
      if (loaded != null) {
         // Returns early until both page callbacks have arrived. If onContentLoaded comes first,
         // only isLoaded is true and nothing happens; the later onPageFinished sets isFinished and
         // the promotion runs.
         if (!this.isLoaded || !this.isFinished) {
            return;
         }

         this.setState(new EventBus.State.Ready(loaded.bundle));
         // With manual showing or while paused, the survey stays Ready until resume or another
         // caller shows it.
         if (this.configuration.manualShow || this.isPaused) {
            return;
         }

         // A non-null result means the survey was shown or flagged; a null result falls through to
         // reset, the same as any state other than Loaded.
         if (this.showIfPossible() != null) {
            return;
         }
      }

      this.reset();
   }

   public final void clearObservers() {
      this.deviceInfoState.observers.clear();
      this.loadingState.observers.clear();
      this.visibleState.observers.clear();
      this.readyState.observers.clear();
   }

   /**
    * Acts only in Ready. It returns y1.n_2.a after posting Show for a STANDARD survey or raising
    * readyState for another type. It returns null with no action when either d2.d_2.a check
    * against TRUE holds, and returns null after raising readyState under manualShow.
    */
   public final y1.n_2 showIfPossible() {
      EventBus.State state = this.currentState;
      y1.n_2 result = null;
      EventBus.State.Ready ready = state instanceof EventBus.State.Ready ? (EventBus.State.Ready) state : null;
      if (ready != null) {
         Boolean ready2 = this.readyState.value;
         Boolean yes = Boolean.TRUE;
         if (d2.d_2.a(ready2, yes)) {
            return null;
         }

         if (d2.d_2.a(this.visibleState.value, yes)) {
            return null;
         }

         if (this.configuration.manualShow) {
            this.setReady();
            return null;
         }

         if (ready.bundle.survey.type == SurveyType.STANDARD) {
            this.eventSink.post(ViewEvent.Show.INSTANCE);
            this.visibleState.setValue(yes);
         } else {
            this.setReady();
         }

         result = y1.n_2.a;
      }

      return result;
   }

   public final void setReady() {
      this.readyState.setValue(Boolean.TRUE);
   }

   /**
    * Runs the request through host.requestUseCase on its locator's executor; a Failure result is
    * reported at ERROR and a success is ignored.
    */
   public final void sendRequest(ServerRequest request) {
      BackgroundUseCase useCase = this.host.requestUseCase;
      final class RequestCallback extends d2.e_2 implements c2.b_2 {
         @Override
         public Object b(Object result) {
            if (result instanceof Result.Failure) {
               MediationController.this.report(ReportType.ERROR, (Result.Failure) result);
            }

            return y1.n_2.a;
         }

         RequestCallback() {
            super(1);
         }
      }
      RequestCallback callback = new RequestCallback();
      ServiceLocator locator = useCase.locator;
      locator.service.execute(new BackgroundTask(locator, useCase, request, callback));
   }

   public final void clearVisible() {
      this.visibleState.setValue(Boolean.FALSE);
   }

   public final void resetReady() {
      this.readyState.setValue(Boolean.FALSE);
   }

   @Override
   public void hideLoading() {
      this.loadingState.setValue(Boolean.FALSE);
   }

   @Override
   public void showLoading() {
      this.loadingState.setValue(Boolean.TRUE);
   }

   @Override
   public boolean isReady() {
      return this.currentState instanceof EventBus.State.Ready;
   }

   /**
    * Enters Loading first, which posts Hide. It then clears both page flags, all subscribers and
    * the boolean observables before the fetch starts.
    */
   @Override
   public void load() {
      this.setState(EventBus.State.Loading.INSTANCE);
      this.isFinished = false;
      this.isLoaded = false;
      this.clearObservers();
      this.loadingState.setValue(Boolean.FALSE);
      this.resetReady();
      this.clearVisible();
      final class LoadCallback extends d2.e_2 implements c2.b_2 {
         @Override
         public Object b(Object result) {
            // A success stores the bundle as Loaded and posts Loaded; it becomes Ready only after
            // both page callbacks.
            if (result instanceof Result.Success) {
               MediationController controller = MediationController.this;
               SurveyBundle bundle = (SurveyBundle) ((Result.Success) result).data;
               controller.setState(new EventBus.State.Loaded(bundle));
               controller.eventSink.post(ViewEvent.Loaded.INSTANCE);
            } else if (result instanceof Result.Failure.ExecutionInterrupted) {
               MediationController.this.reset();
            } else {
               MediationController controller = MediationController.this;
               Result.Failure failure = (Result.Failure) result;
               controller.eventSink.post(CallbackEvent.Unavailable.INSTANCE);
               // The report level is INFO for failures picked out by the d2.d_2.a checks against
               // NothingToShow, WrongApiKey or GooglePlayServicesNotIncluded, or of type
               // GooglePlayError. It is DEBUG for AdvertisingIdNotFound and FATAL for every other
               // failure.
               if (d2.d_2.a(failure, Result.Failure.NothingToShow.INSTANCE) || d2.d_2.a(failure, Result.Failure.WrongApiKey.INSTANCE) || d2.d_2.a(failure, Result.Failure.GooglePlayServicesNotIncluded.INSTANCE)
                       || failure instanceof Result.Failure.GooglePlayError) {
                  controller.report(ReportType.INFO, failure);
               } else if (d2.d_2.a(failure, Result.Failure.AdvertisingIdNotFound.INSTANCE)) {
                  controller.report(ReportType.DEBUG, failure);
               } else {
                  controller.report(ReportType.FATAL, failure);
               }

               controller.reset();
            }

            return y1.n_2.a;
         }

         LoadCallback() {
            super(1);
         }
      }
      this.host.surveyLoader.load(this.configuration, new LoadCallback());
   }

   @Override
   public void dismiss() {
      this.clearVisible();
   }

   @Override
   public Observable<MediationViews> getDeviceInfoState() {
      return this.deviceInfoState;
   }

   @Override
   public Observable<Boolean> getReady() {
      return this.readyState;
   }

   @Override
   public void sendValues(String first, String second) {
      this.sendRequest(new ServerRequestParams(first, second, this.configuration));
   }

   @Override
   public void onDeclined() {
      this.sendRequest(new DeclineRequest(this.configuration));
      this.eventSink.post(CallbackEvent.Declined.INSTANCE);
   }

   @Override
   public DeviceDetails getDeviceInfo() {
      EventBus.State state = this.currentState;
      DeviceDetails details = null;
      EventBus.State.Ready ready = state instanceof EventBus.State.Ready ? (EventBus.State.Ready) state : null;
      if (ready != null) {
         SurveyBundle bundle = ready.bundle;
         if (bundle != null) {
            DeviceDetails readyDetails = bundle.deviceInfo;
            if (readyDetails != null) {
               return readyDetails;
            }
         }
      }

      EventBus.State.Loaded loaded = state instanceof EventBus.State.Loaded ? (EventBus.State.Loaded) state : null;
      if (loaded != null) {
         SurveyBundle bundle = loaded.bundle;
         if (bundle != null) {
            details = bundle.deviceInfo;
         }
      }

      return details;
   }

   @Override
   public Observable<Boolean> getVisible() {
      return this.visibleState;
   }

   @Override
   public Observable<Boolean> getLoading() {
      return this.loadingState;
   }

   /**
    * Unless the configuration is persistent, the state returns to Idle; setState posts nothing for
    * Idle, so no Hide follows here.
    */
   @Override
   public void onNotEligible() {
      this.eventSink.post(CallbackEvent.NotEligible.INSTANCE);
      if (!this.configuration.persistent) {
         this.setState(EventBus.State.Idle.INSTANCE);
      }
   }

   @Override
   public void onCompleted(SurveyEvent event) {
      this.eventSink.post(new CallbackEvent.Completed(event));
      if (!this.configuration.persistent) {
         this.setState(EventBus.State.Idle.INSTANCE);
      }
   }

   @Override
   public void hideMediationViews() {
      this.deviceInfoState.setValue(null);
   }

   /**
    * Only a Ready survey triggers a fresh load.
    */
   @Override
   public void refreshIfReady() {
      if (this.currentState instanceof EventBus.State.Ready) {
         this.load();
      }
   }

   @Override
   public void showReadyIndicator() {
      if (!this.isPaused) {
         this.setReady();
      }
   }

   /**
    * Sends the hidden request and posts Hidden first. If either d2.d_2.a check against Hidden or
    * Idle holds, it resets. A Ready survey is shown again when showing is automatic, nothing is
    * paused and the visible check against FALSE holds; any other state is left unchanged.
    */
   @Override
   public void onHidden() {
      this.sendRequest(new SurveyHiddenRequest(this.configuration));
      this.eventSink.post(CallbackEvent.Hidden.INSTANCE);
      if (!d2.d_2.a(this.currentState, EventBus.State.Hidden.INSTANCE) && !d2.d_2.a(this.currentState, EventBus.State.Idle.INSTANCE)) {
         if (!(this.currentState instanceof EventBus.State.Ready)) {
            return;
         }

         if (!this.configuration.manualShow && !this.isPaused && d2.d_2.a(this.visibleState.value, Boolean.FALSE)) {
            this.eventSink.post(ViewEvent.Show.INSTANCE);
            this.visibleState.setValue(Boolean.TRUE);
         }
         return;
      }

      this.reset();
   }

   /**
    * Sets the state to Hidden and lowers readyState, so a later onHidden resets.
    */
   @Override
   public void hide() {
      this.setState(EventBus.State.Hidden.INSTANCE);
      this.resetReady();
   }

   /**
    * In Ready it retries showing through showIfPossible, then clears isPaused.
    */
   @Override
   public void resume() {
      if (this.currentState instanceof EventBus.State.Ready) {
         this.showIfPossible();
      }

      this.isPaused = false;
   }

   /**
    * Fire-and-forget: the report runs on the error use case's executor, and its result goes to
    * NoOpResultHandler.
    */
   @Override
   public void report(ReportType level, Result.Failure failure) {
      BackgroundUseCase useCase = this.host.errorUseCase;
      ErrorReport report = new ErrorReport(level, failure);
      NoOpResultHandler handler = NoOpResultHandler.INSTANCE;
      ServiceLocator locator = useCase.locator;
      locator.service.execute(new BackgroundTask(locator, useCase, report, handler));
   }

   @Override
   public void setConfiguration(SdkConfiguration configuration) {
      this.configuration = configuration;
   }

   @Override
   public void onOpened() {
      this.eventSink.post(CallbackEvent.Opened.INSTANCE);
   }

   /**
    * Posts Hide when the d2.d_2.a check against Loading holds. For Ready it posts Received,
    * carrying null under a persistent configuration and otherwise a SurveyEvent built from the
    * survey's fields. Other states post nothing.
    */
   public void setState(EventBus.State state) {
      this.currentState = state;
      if (d2.d_2.a(state, EventBus.State.Loading.INSTANCE)) {
         this.eventSink.post(ViewEvent.Hide.INSTANCE);
      } else if (state instanceof EventBus.State.Ready) {
         if (this.configuration.persistent) {
            this.eventSink.post(new CallbackEvent.Received(null));
         } else {
            Survey survey = ((EventBus.State.Ready) state).bundle.survey;
            SurveyEvent event = new SurveyEvent(survey.cost, survey.rate, survey.length, survey.category, survey.reward, survey.rewardAmount, survey.remaining);
            this.eventSink.post(new CallbackEvent.Received(event));
         }
      }
   }

   /**
    * Ignored after the first call of each load; the first call sets isLoaded and tries the
    * promotion.
    */
   @Override
   public void onContentLoaded() {
      if (this.isLoaded) {
         return;
      }

      this.isLoaded = true;
      this.updateAfterLoad();
   }

   /**
    * Resets before posting Unavailable, so the Hide posted by reset comes first.
    */
   @Override
   public void onUnavailable() {
      this.reset();
      this.eventSink.post(CallbackEvent.Unavailable.INSTANCE);
   }

   @Override
   public void reset() {
      this.setState(EventBus.State.Idle.INSTANCE);
      this.clearObservers();
      this.eventSink.post(ViewEvent.Hide.INSTANCE);
      this.loadingState.setValue(Boolean.FALSE);
      this.resetReady();
      this.clearVisible();
   }

   @Override
   public void clearReady() {
      this.resetReady();
   }

   @Override
   public void onPageFinished() {
      if (this.isFinished) {
         return;
      }

      this.isFinished = true;
      this.updateAfterLoad();
   }

   public MediationController(ControllerDependencies host, SdkConfiguration configuration, EventSink eventSink) {
      this.host = host;
      this.configuration = configuration;
      this.eventSink = eventSink;
      this.currentState = EventBus.State.Loading.INSTANCE;
      this.visibleState = new Observable<>(Boolean.FALSE);
      this.readyState = new Observable<>(Boolean.FALSE);
      this.loadingState = new Observable<>();
      this.deviceInfoState = new Observable<>();
   }
}
