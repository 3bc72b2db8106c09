/*
 * Adapts IAM token callbacks to two kinds of waiters, picked by mode: a producer channel that gets
 * a Boolean sign-in result, or a suspended Continuation that gets an AuthToken. Alongside that it
 * refreshes widgets, emits on isSignedInFlow and may call logoutIfInvalidToken or the SDK's
 * checkAndLogout. In non-zero mode each failure path resumes the continuation exactly once, with
 * an empty map meaning no usable token.
 */
package account.flows

import account.flows.AuthManager.authSDK
import account.flows.AuthManager.isSignedInFlow
import account.flows.AuthManager.logoutIfInvalidToken
import account.flows.AuthManager.refreshWidgets
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.accounts.zohoaccounts.constants.ForceTokenReason
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Token callback.
 * Mode 0: [continuation] is a producer channel; success or a retained user
 * sends `true` to it and marks the user as signed in.
 * Any other mode: [continuation] waits for an [AuthToken]; failures may
 * trigger a logout check.
 */
class TokenCallback(
    private val mode: Int,
    val continuation: Any?
) : IAMTokenCallback() {

    override fun onTokenFetchComplete(token: IAMToken?) {
        when (mode) {
            0 -> {
                refreshWidgets()
                (continuation as ProducerScope<Boolean>).trySend(true)
                runBlocking {
                    isSignedInFlow.emit(true)
                }
            }

            else -> {
                // token!! throws if the SDK reports completion with a null token, and the
                // continuation then stays suspended.
                val authToken = AuthToken(token!!.requiredHeaderTokens)
                (continuation as Continuation<AuthToken>).resume(authToken)
            }
        }
    }

    override fun onTokenFetchInitiated() {}
    override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) {
        when (mode) {
            0 -> {
                // invalid_mobile_code and no_user are treated like success and send true; any
                // other error triggers logoutIfInvalidToken and sends false.
                if (errorCode != IAMErrorCodes.invalid_mobile_code && errorCode != IAMErrorCodes.no_user) {
                    logoutIfInvalidToken()
                    (continuation as ProducerScope<Boolean>).trySend(false)
                } else {
                    refreshWidgets()
                    (continuation as ProducerScope<Boolean>).trySend(true)
                    runBlocking {
                        isSignedInFlow.emit(true)
                    }
                }
            }

            else -> {
                // A Continuation may be resumed only once, so each branch below resumes it exactly
                // once; a second resume would throw.
                if (errorCode == IAMErrorCodes.INVALID_OAUTHTOKEN) {
                    logoutIfInvalidToken()
                    (continuation as Continuation<AuthToken>).resume(AuthToken(HashMap()))
                } else if (authSDK.getCurrentUser() != null && (errorCode == IAMErrorCodes.invalid_mobile_code || errorCode == IAMErrorCodes.no_user)) {
                    // A signed-in user with invalid_mobile_code or no_user is kept: widgets
                    // refresh and the true emit runs asynchronously, while the caller gets an
                    // empty token.
                    refreshWidgets()
                    CoroutineScope(Dispatchers.Default).launch {
                        isSignedInFlow.emit(true)
                    }
                    (continuation as Continuation<AuthToken>).resume(AuthToken(HashMap()))
                } else {
                    // For the remaining errors the SDK is asked whether a token carrying this
                    // error code still counts as valid; if it does, an empty token is returned
                    // without any logout.
                    val isValidToken = authSDK.isValidToken(
                        IAMToken(
                            HashMap<String, String>()["Authorization"].toString(),
                            errorCode
                        )
                    )
                    if (isValidToken) {
                        val authToken = AuthToken(HashMap())
                        (continuation as Continuation<AuthToken>).resume(authToken)
                    } else if (authSDK.getCurrentUser() != null) {
                        // runBlocking blocks this callback's thread until the block finishes, and
                        // LogoutCallback(0) later emits on isSignedInFlow. The elvis branch runs
                        // if the user is gone by now or if the let yields null.
                        runBlocking {
                            authSDK.getCurrentUser()?.let { currentUser ->
                                authSDK.checkAndLogout(
                                    currentUser,
                                    ForceTokenReason.INVALID_OAUTH_TOKEN,
                                    LogoutCallback(0)
                                )
                            } ?: run {
                                refreshWidgets()
                                isSignedInFlow.emit(true)
                            }
                        }
                        (continuation as Continuation<AuthToken>).resume(AuthToken(HashMap()))
                    } else {
                        (continuation as Continuation<AuthToken>).resume(AuthToken(HashMap()))
                    }
                }
            }
        }
    }
}
