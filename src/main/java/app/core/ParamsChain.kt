/*
 * Builds base parameters from the request's our_configure() value, then passes them with its
 * device_info() and advertisingInfo() to deviceLoader.execute, whose result is returned. A null
 * request or a base-parameter Failure returns before execute runs.
 */
package app.core

internal class ParamsChain(
    private val deviceLoader: RequestTask,
    private val baseParamsLoader: Transform<SdkConfiguration, SdkRequestParams>,
    serviceLocator: ServiceLocator
) : LoaderBase<ServerRequest?, SurveyResponse>(serviceLocator) {

    override fun loadParams(params: ServerRequest?): Result<SurveyResponse> = params?.let {

        when (val baseParamsResult = baseParamsLoader.buildParams(it.our_configure())) {
            is Result.Success -> deviceLoader.execute(RequestData(it.device_info(), it.advertisingInfo(), baseParamsResult.data))
            is Result.Failure -> baseParamsResult
        }

    } ?: Result.Failure.WrongParameters
}
