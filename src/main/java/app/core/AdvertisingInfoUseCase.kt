/*
 * Joins the repository's advertising ID and its isAvailable flag into one AdvertisingInfo. The ID
 * is read first, and if that read fails its Failure is returned without calling isAvailable.
 */
package app.core

internal class AdvertisingInfoUseCase(
    private val survey: AdvertisingIdRepository
) : Transform<Void, AdvertisingInfo>() {

    override fun buildParams(arg: Void?): Result<AdvertisingInfo> =
        when (val messageResult = survey.message) {
            is Result.Success<String> -> when (val isAvailableResult = survey.isAvailable()) {
                is Result.Success<Boolean> -> Result.Success(AdvertisingInfo(messageResult.data, isAvailableResult.data))
                is Result.Failure -> isAvailableResult
            }
            is Result.Failure -> messageResult
        }
}
