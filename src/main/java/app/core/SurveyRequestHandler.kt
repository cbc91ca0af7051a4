/*
 * Sends a SurveyRequest as one flat JSON body through the client and parses the reply into a
 * SurveyResponse. Two try blocks split the errors: any exception while building or posting the
 * body becomes RegisterRequestEncodeError, and any exception while parsing becomes
 * RegisterResponseDecodeError. A Failure returned by post is passed through as it is.
 */
package app.core

import org.json.JSONObject

internal class SurveyRequestHandler(private val client: ApiClient2) : SdkClient {

    override fun submitRequest(request: SurveyRequest): Result<SurveyResponse> {
        val responseResult: Result<String> = try {

            val offerwall = request.isOfferwall()
            val position = request.position().value
            val rewardMode = request.isRewardMode()
            val platform = request.platform().value

            val coreParams = request.params().let { params -> JSONObject().also { json ->
                        json.put("api_key", params.api_key)
                        json.put("device_id", params.device_id)
                        // Optional fields are left out of the JSON when null, rather than written
                        // as null.
                        params.surveyFormat?.let { json.put("survey_format", it) }
                        params.surveyId?.let { json.put("survey_id", it) }
                        params.requestUUID?.let { json.put("request_uuid", it) }
                        json.put("version", params.version)
                        json.put("debug", params.debug)
                        json.put("timestamp", params.timestamp)
                        json.put("click_id", params.clickId)
                        json.put("encryption", params.crypt_type)
                        // opt_out is sent as the string "true" or "false", while debug is written
                        // as a JSON boolean.
                        json.put("opt_out", params.limitAdTracking.toString())
                    } }

            val deviceInfo = DeviceInfoJson(request.deviceInfo()).toJson()
            val frameworkInfo = request.frameworkInfo()
            val advertisingInfo = request.advertisingInfo()

            val bodyMap = JSONObject()
            bodyMap.put("offerwall", offerwall)
            bodyMap.put("position", position)
            bodyMap.put("reward_mode", rewardMode)
            bodyMap.put("platform", platform)

            // Merging into one object flattens all groups into top-level keys; a null group adds
            // nothing.
            JsonMerger.merge(bodyMap, coreParams)
            JsonMerger.merge(bodyMap, deviceInfo)
            JsonMerger.merge(bodyMap, frameworkInfo)
            JsonMerger.merge(bodyMap, advertisingInfo)

            val body = bodyMap.toString(0)

            client.post(body)
        } catch (e: Exception) {
            return Result.Failure.RegisterRequestEncodeError(e)
        }

        return try {
            when (responseResult) {
                is Result.Success<String>   -> Result.Success<SurveyResponse>(ResponseParsers.surveys
                        .parse(responseResult.data).parse(request.rewardMode))
                is Result.Failure           -> responseResult
            }
        } catch (e: Exception) {
            // The raw response text is attached so the undecodable body can be inspected. The
            // empty string appears only when responseResult was not a Success.
            Result.Failure.RegisterResponseDecodeError(e, (responseResult as? Result.Success<String>)?.data ?: "")
        }
    }
}
