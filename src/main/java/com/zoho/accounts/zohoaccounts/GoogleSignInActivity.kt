/*
 * Runs native Google sign-in through the Credential Manager and turns the returned Google ID
 * credential into a server auth code for the SDK's token exchange. doSignInSignOut is the entry
 * point: it stores the client id and creates the credential manager. If an earlier Google account
 * is found, it clears the stored credential state before calling signIn. A successful credential
 * leads to an authorization request whose auth code goes to AccountsHandler, or to a consent
 * screen started with request code requestAuth. Cancellation is reported as user_cancelled, while
 * other credential errors fall back to the browser IdP login, with outcomes going to the shared
 * IAMOAuth2SDKImpl.googleNativeSIgnInCallback.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity
import androidx.activity.result.IntentSenderRequest
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.zoho.accounts.zohoaccounts.constants.IDPProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoogleSignInActivity(val activity: Activity, val googleClientId:String) {

    /**
     * Request code passed to startIntentSenderForResult, so the consent screen's result comes back
     * to the activity's onActivityResult under 1099.
     */
    private val requestAuth = 1099
    /**
     * Copied from googleClientId in doSignInSignOut; signIn dereferences it with !!, so it must be
     * set before signIn runs.
     */
    private var clientId: String? = null
    private lateinit var credentialManager : CredentialManager


    /**
     * Creates the manager if it is not yet set, then suspends until the stored credential state is
     * cleared, so a following signIn starts from a cleared state.
     */
    private suspend fun signOut() {
        if(!::credentialManager.isInitialized){
            credentialManager = CredentialManager.create(activity)
        }
        credentialManager.clearCredentialState(ClearCredentialStateRequest())
    }

    private fun signIn(){
        // An empty client id throws IllegalArgumentException synchronously instead of starting a
        // credential request.
        if (clientId!!.isNotEmpty()) {
            val options = GetSignInWithGoogleOption.Builder(clientId!!).build()
            val credentialRequest = GetCredentialRequest.Builder().addCredentialOption(options).build()
            // Runs on the main dispatcher; a GetCredentialException goes to
            // handleGoogleSignInErrors, and any other exception falls straight to the IdP login.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = credentialManager.getCredential(activity, credentialRequest)
                    handleSignIn(result)
                } catch (e: GetCredentialException) {
                    handleGoogleSignInErrors(e)
                }catch(e:Exception){
                    handleGoogleIdpLogin()
                }
            }
        }else{
            throw IllegalArgumentException("serverClientId should not be empty")
        }
    }


    private fun handleSignIn(result: GetCredentialResponse) {
        // Handle the successfully returned credential.
        val credential = result.credential

        // Only a CustomCredential goes on to the token-type check; any other credential class
        // reports google_sign_in_failed.
        when (credential) {

            // Custom credential carrying a Google ID token
            is CustomCredential -> {
                if (credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                    // Request offline access for the profile scope to obtain a server auth code
                    val requestedScopes = listOf(Scope("profile"))
                    val gtcCred = clientId ?: ""
                    // Asks for offline access with the same client id so that the authorization
                    // result can carry a server auth code for the token exchange.
                    val authorizationReques = AuthorizationRequest.builder()
                        .setRequestedScopes(requestedScopes)
                        .requestOfflineAccess(gtcCred)
                        .build()

                    val authorize : Task<AuthorizationResult> = Identity.getAuthorizationClient(activity).authorize(authorizationReques)
                    val responseCallback: (AuthorizationResult) -> Unit = { authorizationResult ->
                        val pendingIntent = authorizationResult.pendingIntent
                        if (pendingIntent != null) {
                            val intent = pendingIntent.intentSender

                            if (intent != null) {
                                val intentSenderRequest = IntentSenderRequest.Builder(intent).build()
                                activity.startIntentSenderForResult(intent, requestAuth,null,0,0,0)
                            }
                        } else {
                            val authCode = authorizationResult.serverAuthCode
                            if (authCode != null) {
                                // Exchanges the server auth code for an IAM token, passing the
                                // shared callback as it currently stands, even if it is null.
                                val onAccessTokenCompletionStatus = IAMOAuth2SDKImpl.googleNativeSIgnInCallback
                                AccountsHandler.getInstance(activity).getAuthTokenForGoogleNative(activity, onAccessTokenCompletionStatus, authCode)
                            } else
                                IAMOAuth2SDKImpl.googleNativeSIgnInCallback?.onTokenFetchFailed(IAMErrorCodes.google_sign_in_failed)
                        }
                    }
                    authorize.addOnSuccessListener(responseCallback)
                    authorize.addOnFailureListener {
                        IAMOAuth2SDKImpl.googleNativeSIgnInCallback?.onTokenFetchFailed(IAMErrorCodes.google_sign_in_failed)
                    }
                }
            }
            else -> {
                IAMOAuth2SDKImpl.googleNativeSIgnInCallback?.onTokenFetchFailed(IAMErrorCodes.google_sign_in_failed)
            }
        }
    }

    fun handleGoogleSignInErrors(e : GetCredentialException){
        if(e is GetCredentialCancellationException){
            val error = IAMErrorCodes.user_cancelled
            error.setTrace(e)
            IAMOAuth2SDKImpl.googleNativeSIgnInCallback?.onTokenFetchFailed(error)
        }else
        {
            handleGoogleIdpLogin()
        }
    }


    /**
     * Does nothing when no callback is registered. Otherwise the wrapper forwards completion and
     * failure to whichever callback is registered when they arrive, and ignores the initiated
     * event.
     */
    private fun handleGoogleIdpLogin(){
        if (IAMOAuth2SDKImpl.googleNativeSIgnInCallback != null) {
            val internalCallback = object : IAMTokenCallback() {
                override fun onTokenFetchInitiated() {

                }

                override fun onTokenFetchComplete(iamToken: IAMToken?) {
                    IAMOAuth2SDKImpl.googleNativeSIgnInCallback?.onTokenFetchComplete(iamToken)
                }

                override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes?) {
                    IAMOAuth2SDKImpl.googleNativeSIgnInCallback?.onTokenFetchFailed(iamErrorCodes)
                }

            }
            IAMOAuth2SDK.getInstance(activity).presentIdpLoginScreen(activity, internalCallback, IDPProvider.GOOGLE)
        }
    }

    internal fun doSignInSignOut() {
        clientId = googleClientId
        credentialManager = CredentialManager.create(activity)
        val googleAccount: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(activity)

        if (googleAccount == null) {
            signIn()
        } else {
            // signOut and signIn run in one coroutine, so the credential state is fully cleared
            // before the new request starts.
            CoroutineScope(Dispatchers.Main).launch {
                signOut()
                signIn()
            }
        }
    }

}
