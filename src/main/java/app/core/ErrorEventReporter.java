/*
 * Turns a Result.Failure into a JSON error event and hands it to transport as one string. submit
 * gathers the version, the device info, the user id and the report parameters captured at
 * construction. It substitutes unknown for several missing fields and flattens group failures into
 * exception entries through buildStackFrames. It then nests these into contexts (device, os, app,
 * parameters), tags, user and exception values. Anything thrown while building or sending
 * propagates unchecked through sneakyThrow.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ErrorEventReporter implements RequestHandler {
   public final SdkConfiguration appConfig;
   public final SurveyConfig deviceProvider;
   public final VersionProvider dataStore;
   public final UserIdProvider stackBuilder;
   public final ApiClient2 transport;
   public final ReportParameters payloadFactory;

   /**
    * The report parameters are read from appConfig once, here, so every later event carries these
    * construction-time values; container is the negation of isOverlay().
    */
   public ErrorEventReporter(SdkConfiguration appConfig, ErrorContext errorContext, SurveyConfig deviceProvider, VersionProvider dataStore, UserIdProvider stackBuilder, ApiClient2 transport) {
      this.appConfig = appConfig;
      this.deviceProvider = deviceProvider;
      this.dataStore = dataStore;
      this.stackBuilder = stackBuilder;
      this.transport = transport;
      this.payloadFactory = new ReportParameters(appConfig.getReleaseMode(), appConfig.getRewardedMode(), appConfig.getOfferwallMode(), appConfig.getIndicatorPosition(), appConfig.getIndicatorPadding(), !appConfig.isOverlay(), appConfig.getPlatform());
   }

   @Override
   public void submit(ReportType type, String message, Result.Failure failure) {
      try {
         // A null failure sends nothing and returns normally.
         if (failure != null) {
            VersionInfo version = this.dataStore.getVersion();
            DeviceInfo device = this.deviceProvider.getDeviceInfo();
            String culprit = "";
            try {
               // The culprit is the fourth frame formatted as file:line:method, for example
               // Foo.java:42:load.
               StackTraceElement element = failure.exception.getStackTrace()[3];
               culprit = element.getFileName() + ":" + element.getLineNumber() + ":" + element.getMethodName();
            } catch (Exception e) {
               // the stack may be shorter than four frames; the culprit then stays empty
            }
            String release = version.release;
            String dist = version.dist;
            String timestamp = this.deviceProvider.getTimestamp();
            String deviceName = device.deviceName;
            String model = device.model;
            // Model, arch and the four app fields fall back to unknown, while name, manufacturer
            // and orientation pass through as they are. org.json's put removes a key whose value
            // is null, so a missing manufacturer just leaves that key out.
            if (model == null) {
               model = "unknown";
            }
            String manufacturer = device.manufacturer;
            String arch = device.arch;
            if (arch == null) {
               arch = "unknown";
            }
            String orientation = device.orientation;
            boolean simulator = device.simulator;
            String osVersion = String.valueOf(device.osVersion);
            String appName = device.appName;
            if (appName == null) {
               appName = "unknown";
            }
            String appIdentifier = device.appIdentifier;
            if (appIdentifier == null) {
               appIdentifier = "unknown";
            }
            String appVersion = device.appVersion;
            if (appVersion == null) {
               appVersion = "unknown";
            }
            String appBuild = device.appBuild;
            if (appBuild == null) {
               appBuild = "unknown";
            }
            ReportParameters parameters = this.payloadFactory;
            String apiKey = this.appConfig.apiKey;
            String build = String.valueOf(version.build);
            Result<String> userIdResult = this.stackBuilder.getUserId();
            // Only a Success carrying non-null data supplies the id; a Failure or null data gives
            // unknown.
            Result.Success success = userIdResult instanceof Result.Success ? (Result.Success) userIdResult : null;
            String userId;
            if (success == null || (userId = (String) success.data) == null) {
               userId = "unknown";
            }
            // Flattens the failure tree; a GroupError holding two plain failures yields two
            // entries here.
            List<ExceptionEntry> entries = buildStackFrames(failure);
            ApiClient2 transport = this.transport;
            String level = type.label;
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("name", deviceName);
            deviceJson.put("model", model);
            deviceJson.put("manufacturer", manufacturer);
            deviceJson.put("arch", arch);
            deviceJson.put("orientation", orientation);
            deviceJson.put("simulator", simulator);
            JSONObject osJson = new JSONObject();
            osJson.put("name", "Android");
            osJson.put("version", osVersion);
            JSONObject appJson = new JSONObject();
            appJson.put("app_name", appName);
            appJson.put("app_identifier", appIdentifier);
            appJson.put("app_version", appVersion);
            appJson.put("app_build", appBuild);
            boolean releaseMode = parameters.release;
            boolean reward = parameters.reward;
            boolean offerwall = parameters.offerwall;
            // position is written as its integer value, and platform as its toString text.
            int position = parameters.position.getValue();
            int padding = parameters.padding;
            boolean container = parameters.container;
            String platform = parameters.platform.toString();
            JSONObject parametersJson = new JSONObject();
            parametersJson.put("release", releaseMode);
            parametersJson.put("reward", reward);
            parametersJson.put("offerwall", offerwall);
            parametersJson.put("position", position);
            parametersJson.put("padding", padding);
            parametersJson.put("container", container);
            parametersJson.put("platform", platform);
            JSONObject contextsJson = new JSONObject();
            contextsJson.put("device", deviceJson);
            contextsJson.put("os", osJson);
            contextsJson.put("app", appJson);
            contextsJson.put("parameters", parametersJson);
            JSONObject tagsJson = new JSONObject();
            tagsJson.put("api_key", apiKey);
            tagsJson.put("build", build);
            JSONObject userJson = new JSONObject();
            userJson.put("id", userId);
            userJson.put("ip_address", "{{auto}}");
            JSONArray valuesJson = new JSONArray();
            // Each entry becomes {type, value, stacktrace: {frames: [{function}]}}, with one frame
            // object per stack line in trace order; value is left out when the details are null.
            for (ExceptionEntry entry : entries) {
               String entryType = entry.type;
               String entryValue = entry.value;
               JSONArray framesJson = new JSONArray();
               for (String function : (Iterable<String>) entry.frames) {
                  JSONObject frameJson = new JSONObject();
                  frameJson.put("function", function);
                  framesJson.put(frameJson);
               }
               JSONObject stacktraceJson = new JSONObject();
               stacktraceJson.put("frames", framesJson);
               JSONObject entryJson = new JSONObject();
               entryJson.put("type", entryType);
               if (entryValue != null) {
                  entryJson.put("value", entryValue);
               }
               entryJson.put("stacktrace", stacktraceJson);
               valuesJson.put(entryJson);
            }
            JSONObject exceptionJson = new JSONObject();
            exceptionJson.put("values", valuesJson);
            // The top-level event carries the fixed environment production and the level from the
            // report type's label. Release, dist and timestamp are written as supplied, so null
            // ones are dropped by put.
            JSONObject eventJson = new JSONObject();
            eventJson.put("culprit", culprit);
            eventJson.put("message", message);
            eventJson.put("environment", "production");
            eventJson.put("level", level);
            eventJson.put("release", release);
            eventJson.put("dist", dist);
            eventJson.put("timestamp", timestamp);
            eventJson.put("contexts", contextsJson);
            eventJson.put("tags", tagsJson);
            eventJson.put("user", userJson);
            eventJson.put("exception", exceptionJson);
            // transport receives the whole event as one JSON string.
            transport.send(eventJson.toString());
         }
      } catch (Throwable thrown) {
         // Any failure, including a JSONException from put or an error from send, reaches the
         // caller unwrapped; the culprit lookup is the only step whose errors are swallowed.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Flattens a failure depth-first. A GroupError contributes each child's entries in iteration
    * order and recurses into nested groups. Any other failure becomes one entry of its title, its
    * details and every stack frame's toString. For example, a group holding A and a group of B and
    * C yields A, B, C. A non-group failure must carry a non-null exception.
    */
   public final List<ExceptionEntry> buildStackFrames(Result.Failure failure) {
      ArrayList<ExceptionEntry> entries = new ArrayList<>();
      if (failure instanceof Result.Failure.GroupError) {
         Iterator<Result.Failure> iterator = ((Result.Failure.GroupError) failure).errors.iterator();
         while (iterator.hasNext()) {
            entries.addAll(buildStackFrames(iterator.next()));
         }
      } else {
         String title = failure.getTitle();
         String details = failure.getDetails();
         StackTraceElement[] stackTrace = failure.exception.getStackTrace();
         ArrayList<String> frames = new ArrayList<>(stackTrace.length);
         for (StackTraceElement element : stackTrace) {
            frames.add(element.toString());
         }
         entries.add(new ExceptionEntry(title, details, frames));
      }
      return entries;
   }

   // rethrows checked exceptions (such as those of JSONObject.put) without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
