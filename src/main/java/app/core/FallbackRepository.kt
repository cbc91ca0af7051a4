/*
 * Implements SurveyApi over two Storage instances. Survey fetching, answer sending and page
 * fetching go straight to the primary store. Assets come from the primary store, and the secondary
 * store is used only on a cache miss. Bytes fetched from the secondary store are written back into
 * the primary store, so a later read of the same item can be served from it. Callers learn only
 * success or the Failure, because the asset bytes themselves are discarded.
 */
package app.core

import android.net.Uri

internal class FallbackRepository(
    private val primaryRepo: Storage,
    private val secondaryRepo: Storage
) : SurveyApi {

    override fun fetchSurveys() = primaryRepo.fetchSurveys()

    override fun sendAnswers(answers: List<SurveyItem>) = primaryRepo.sendAnswers(answers)

    override fun fetchSurveyPage(url: String) = primaryRepo.fetchSurveyPage(url)

    override fun loadWithFallback(surveyItem: SurveyItem): Result<Unit> {
        return when (val assetResult = primaryRepo.readAsset(surveyItem)) {
            is Result.Failure.AssetNotFoundInCache -> {
                // Only AssetNotFoundInCache reaches the secondary store. Every other primary
                // Failure is returned untouched, and the specific branches return the same value
                // as the generic one.
                when (val remoteResult = secondaryRepo.readAsset(surveyItem)) {
                    is Result.Success<ByteArray>        -> when (val result = primaryRepo.writeAsset(surveyItem, remoteResult.data)) {
                        is Result.Success<Uri>          -> Result.Success<Unit>(Unit)
                        is Result.Failure.DiskWriteError -> result
                        is Result.Failure.MediaCacheWriteError -> result
                        is Result.Failure               -> result
                    }
                    is Result.Failure.AssetNotFoundCloud -> remoteResult
                    is Result.Failure.ConnectionProblem -> remoteResult
                    is Result.Failure                   -> remoteResult
                }
            }
            is Result.Success<ByteArray> ->    Result.Success<Unit>(Unit)
            is Result.Failure.ConnectionProblem -> assetResult
            is Result.Failure.CacheReadError -> assetResult
            is Result.Failure.DecoderError -> assetResult
            is Result.Failure                   -> assetResult
        }
    }
}
