/*
 * Builds the request and candidate-query bundles for a Sign in with Google credential option. It
 * then overrides two androidx.credentials keys in both bundles: auto-select is turned off and the
 * type priority is set to 2000.
 */
package credentials

import android.os.Bundle

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption

class GoogleIdOptionRequest(val serverClientId: String) {

    val requestData: Bundle = GetSignInWithGoogleOption.Builder(serverClientId).build().requestData
    val candidateQueryData: Bundle = GetSignInWithGoogleOption.Builder(serverClientId).build().candidateQueryData
    val supportedTypes :Set<Any> = setOf()

    /**
     * Property initializers run before this block in declaration order, so both builders are
     * called before an empty serverClientId is rejected.
     */
    init {
        if (serverClientId.isEmpty()) {
            throw IllegalArgumentException("serverClientId should not be empty")
        }
        candidateQueryData.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", false)
        requestData.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", false)
        candidateQueryData.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 2000)
        requestData.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 2000)
    }

}
