/*
 * Turns a RequestData into one JSON string and sends it through the ApiClient2 client to the
 * request's host. The fields are read from the request's params into a fresh JSONObject. That
 * object is combined with the caller's payload JSON, and the merged payload is what gets sent. Any
 * exception along the way becomes an error result instead of being thrown.
 */
package app.core;

import org.json.JSONObject;
import shim.core.Unit;

/**
 * Builds the JSON body of a request from its parameters and sends it through the API client.
 */
public final class RequestBodyBuilder implements RequestTask {
    public final ApiClient2 service;

    public RequestBodyBuilder(ApiClient2 service) {
        this.service = service;
    }

    @Override
    public Result<Unit> execute(RequestData request) {
        Result result;
        try {
            ApiClient2 client = this.service;
            String host = request.host;
            String payloadString = request.payload;
            SdkRequestParams params = request.params;
            String apiKey = params.apiKey;
            String deviceId = params.deviceId;
            Integer surveyFormat = params.surveyFormat;
            Integer surveyId = params.surveyId;
            String requestUUID = params.requestUUID;
            int version = params.version;
            boolean isDebug = params.debug;
            String timestamp = params.timestamp;
            String clickId = params.clickId;
            String encryption = params.encryption;
            // opt_out is sent as a string, such as "true", while debug and version keep their JSON
            // boolean and number types.
            String optOut = String.valueOf(params.optOut);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api_key", apiKey);
            jsonObject.put("device_id", deviceId);
            // The survey format, survey id and request UUID keys are left out when null; the other
            // keys are always written.
            if (surveyFormat != null) {
                jsonObject.put("survey_format", surveyFormat);
            }
            if (surveyId != null) {
                jsonObject.put("survey_id", surveyId);
            }
            if (requestUUID != null) {
                jsonObject.put("request_uuid", requestUUID);
            }
            jsonObject.put("version", version);
            jsonObject.put("debug", isDebug);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("click_id", clickId);
            jsonObject.put("encryption", encryption);
            jsonObject.put("opt_out", optOut);

            // An empty payload string starts from an empty object; non-empty text must parse as
            // JSON or the catch below handles it.
            JSONObject payload = payloadString.length() > 0 ? new JSONObject(payloadString) : new JSONObject();

            // The built fields are merged with the caller's payload, and the payload object, not
            // jsonObject, is what gets serialized and sent.
            JsonMerger.merge(payload, jsonObject);

            result = client.send(host, payload.toString());
        } catch (Exception e) {
            // On failure, for example malformed payload JSON or a throwing send, an ErrorResult
            // carrying the original host and raw payload string is returned.
            result = new Result.Callback.ErrorResult(request.host, request.payload);
        }
        return result;
    }
}
