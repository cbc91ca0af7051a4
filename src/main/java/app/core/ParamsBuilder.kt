/*
 * Turns an SdkConfiguration into a SurveyRequest. Base request parameters are built from the same
 * configuration, and device info comes from a second transform. Base parameters come first, and a
 * failure there stops the chain before device info is loaded. The first Failure is returned
 * unchanged, and a null configuration yields WrongParameters.
 */
package app.core

internal class ParamsBuilder(
    private val deviceSpecsLoader: Transform<*, DeviceInfo>,
    private val baseParamsLoader: Transform<SdkConfiguration, SdkRequestParams>
) : Transform<SdkConfiguration, SurveyRequest>() {

    override fun buildParams(arg: SdkConfiguration?): Result<SurveyRequest> = arg?.let { sdkConfiguration ->
        when (val baseParamsResult = baseParamsLoader.buildParams(sdkConfiguration)) {
            is Result.Success<SdkRequestParams> -> {
                // The specific device Failure branches return the same value as the generic one.
                // The two trailing SurveyRequest fields are always null here.
                when (val deviceInfoResult = deviceSpecsLoader.build()) {
                    is Result.Success<DeviceInfo> -> Result.Success(
                        SurveyRequest(
                            sdkConfiguration.apiKey,
                            deviceInfoResult.data,
                            baseParamsResult.data,
                            sdkConfiguration.offerwallMode,
                            sdkConfiguration.rewardedMode,
                            sdkConfiguration.platform,
                            sdkConfiguration.indicatorSide,
                            null,
                            null
                        )
                    )
                    is Result.Failure.DeviceInfoError -> deviceInfoResult
                    is Result.Failure.DevicePropertiesRetrievalError -> deviceInfoResult
                    is Result.Failure -> deviceInfoResult
                }
            }
            is Result.Failure -> baseParamsResult
        }
    } ?: Result.Failure.WrongParameters
}
