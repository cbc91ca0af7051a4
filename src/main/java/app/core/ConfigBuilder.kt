/*
 * Turns an SdkConfiguration into SdkRequestParams by adding advertising data from one transform,
 * framework data from another, and the position from the SurveyConfig. The advertising loader runs
 * first, and the framework loader runs only if the advertising load succeeds. The first Failure is
 * returned unchanged. A null configuration gives WrongParameters and runs neither loader.
 */
package app.core

internal class ConfigBuilder(
    private val frameworkLoader: Transform<*, FrameworkInfo>,
    private val advertisingLoader: Transform<*, AdvertisingInfo>,
    private val sdkInfoProvider: SurveyConfig
) : Transform<SdkConfiguration, SdkRequestParams>() {

    /**
     * SdkRequestParams is built by position, so the argument order must match its constructor.
     * Debug is the inverse of releaseMode (releaseMode true gives false), and encryption is always
     * the literal no_encrypt.
     */
    override fun buildParams(arg: SdkConfiguration?): Result<SdkRequestParams> =
        arg?.let { sdkConfiguration -> when (val advertisingInfoResult = advertisingLoader.build()) {
                is Result.Success<AdvertisingInfo> -> when (val frameworkInfoResult = frameworkLoader.build()) {
                    is Result.Success<FrameworkInfo> -> Result.Success(
                        SdkRequestParams(
                            sdkConfiguration.apiKey,
                            advertisingInfoResult.data.id,
                            sdkConfiguration.surveyFormat,
                            sdkConfiguration.surveyId,
                            sdkConfiguration.requestUUID,
                            frameworkInfoResult.data.version,
                            !sdkConfiguration.releaseMode,
                            sdkInfoProvider.position,
                            sdkConfiguration.clickId,
                            "no_encrypt",
                            advertisingInfoResult.data.limitAdTracking
                        )
                    )
                    is Result.Failure -> frameworkInfoResult
                }
                is Result.Failure -> advertisingInfoResult
            }
        } ?: Result.Failure.WrongParameters
}
