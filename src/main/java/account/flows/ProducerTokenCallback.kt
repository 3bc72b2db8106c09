/*
 * Bridges an IAM token fetch into a producer channel. Success sends the IAMToken itself, while
 * failure shows the error description as a toast and sends null.
 */
package account.flows

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import kotlinx.coroutines.channels.ProducerScope

class ProducerTokenCallback(
    private val scope: ProducerScope<Any?>,
    private val context: FragmentActivity
): IAMTokenCallback() {
    override fun onTokenFetchComplete(token: IAMToken) {
        // Fails if the SDK returned no header tokens.
        token.requiredHeaderTokens as HashMap<String, String>
        // trySend does not suspend, and its result is ignored, so a closed or full channel drops
        // the token.
        scope.trySend(token)
    }

    override fun onTokenFetchInitiated() {}

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        val tokenData = HashMap<String, String>()

        val errorString = errorCode.description
        Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show()
        scope.trySend(null)
    }
}
