/*
 * Looks up the device's advertising ID and its limit-ad-tracking flag for the StatusProvider
 * contract. Each call first checks that Google Play services is usable and then queries
 * AdvertisingIdClient again, so nothing is cached between calls. Both members map every outcome to
 * a Result, and they share one error policy for a cleared context, a failed Play check and
 * exceptions thrown by the lookup. The library lookup blocks, and it throws IllegalStateException
 * on the main thread, which ends up in the generic Exception branches.
 */
package app.core

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import java.io.IOException
import java.lang.ref.WeakReference

internal class AdIdProvider(context: Context) : StatusProvider {

    /**
     * Held weakly, so the context can be collected. After that, both members return
     * NullContextWeakReference without touching Play services.
     */
    private val contextRef = WeakReference(context)

    private companion object {

        // Gives Success only when the availability code equals ConnectionResult.SUCCESS. Any other
        // code is wrapped in a ConnectionResult to report its error code and message, with
        // "Unknown Error" used when the message is null. Catching Throwable also covers Errors
        // such as NoClassDefFoundError, which all become GooglePlayServicesNotIncluded.
        fun checkPlayServices(adIdProvider: AdIdProvider, context: Context): Result<Unit> = try {
            val gpsAvailability = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context)
            if (gpsAvailability != ConnectionResult.SUCCESS) {
                val connectionResult = ConnectionResult(gpsAvailability)
                Result.Failure.GooglePlayError("\n                        {\n                            errorCode: ${connectionResult.errorCode}, \n                            reason: ${connectionResult.errorMessage ?: "Unknown Error"}                        \n                        }\n                        ")
            } else Result.Success(Unit)
        } catch (t: Throwable) {
            Result.Failure.GooglePlayServicesNotIncluded
        }
    }

    override val message: Result<String>
        get() {
            val context = contextRef.get()
            if (context != null) {
                val googlePlayResult = AdIdProvider.checkPlayServices(
                    this,
                    context
                )
                if (googlePlayResult.isSuccess()) {
                    return try {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                        // An info object with a null id counts as NullAdInfo, not as a Success.
                        if (adInfo != null && adInfo.id != null) Result.Success(
                            adInfo.id
                        ) else Result.Failure.NullAdInfo
                    } catch (e: InterruptedException) {
                        Result.Failure.ExecutionInterrupted
                    } catch (e: IOException) {
                        // An IOException from the lookup is reported the same way as an
                        // interruption.
                        Result.Failure.ExecutionInterrupted
                    } catch (e: Exception) {
                        Result.Failure.AdvertisingIdRetrievalError(e)
                    }
                }
                // Reached only when the Play check did not succeed. checkPlayServices returns
                // nothing but Success or Failure subtypes, so this cast holds.
                return googlePlayResult as Result.Failure
            } else {
                return Result.Failure.NullContextWeakReference
            }
        }

    /**
     * Success carries isLimitAdTrackingEnabled, so Success(true) means tracking is limited. A
     * missing ID still yields NullAdInfo even though only the flag is returned.
     */
    override fun isAvailable(): Result<Boolean> {
        val context = contextRef.get()
        if (context != null) {
            val googlePlayResult = AdIdProvider.checkPlayServices(this, context)
            if (googlePlayResult.isSuccess()) return try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                if (adInfo != null && adInfo.id != null) Result.Success(adInfo.isLimitAdTrackingEnabled) else Result.Failure.NullAdInfo
            } catch (ex: VerifyError) {
                Result.Failure.OptOutFlagRetrievalError(
                    Exception(
                        ex
                    )
                )
            } catch (e: InterruptedException) {
                Result.Failure.ExecutionInterrupted
            } catch (e: IOException) {
                Result.Failure.ExecutionInterrupted
            } catch (e: Exception) {
                Result.Failure.OptOutFlagRetrievalError(e)
            }
            else {
                return googlePlayResult as Result.Failure
            }
        } else return Result.Failure.NullContextWeakReference
    }
}
