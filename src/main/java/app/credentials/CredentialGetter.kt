/*
 * Suspends the caller until a credential provider answers a get-credential request. It registers a
 * CancellationSignal for coroutine cancellation and wraps the continuation in a
 * ContinuationResultCallback. It then resolves a provider from the activity through g_2. If no
 * provider resolves, the same callback receives a configuration error. Otherwise the request,
 * signal, executor and callback are handed to the provider.
 */
package app.credentials

import android.app.Activity
import android.os.CancellationSignal
import K2.g_2
import X.c_2
import X.p
import kotlinx.coroutines.suspendCancellableCoroutine

interface CredentialGetter {
    /**
     * As a default interface method, this is inherited by implementers such as
     * CredentialProviderImpl without an override.
     */
    suspend fun getCredential(activity: Activity, request: p): Any? = suspendCancellableCoroutine { continuation ->
        val cancellationSignal = CancellationSignal()
        // When the coroutine is cancelled, cancel cancellationSignal (which signals the credential
        // provider flow to be cancelled as well).
        continuation.invokeOnCancellation(CancellationHandler(cancellationSignal, 1))

        val cancellableAsyncReceiver =
            ContinuationResultCallback(
                continuation,
            )

        val dummyExecutor = c_2(0)

        val dependencyClass = g_2(activity, 3)
        val provider = g_2.b(dependencyClass)
        // The missing-provider error goes through the same callback, so it surfaces as an
        // exception thrown from getCredential.
        if (provider == null) {
            cancellableAsyncReceiver.onError(
                Y.c_2(
                    "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION",
                    "getCredentialAsync no provider dependencies found - please ensure the desired " +
                        "provider dependencies are added",
                ),
            )
        } else {
            provider.onGetCredential(
                activity,
                request,
                cancellationSignal,
                dummyExecutor,
                cancellableAsyncReceiver,
            )
        }
    }
}
