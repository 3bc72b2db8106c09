package app.network.client

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Waits for a background result while the main looper runs, as the app's callbacks post to it. */
fun <T> pumping(future: Future<T>): T {
    val deadline = System.currentTimeMillis() + 20000
    while (!future.isDone && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return future.get(1, TimeUnit.SECONDS)
}

/** Signs owner@example.com in through the accounts SDK's browser flow against the accounts stand-in. */
fun signIn(sdk: IAMOAuth2SDK, background: ExecutorService): String {
    var token: IAMToken? = null
    val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    sdk.presentLoginScreen(activity, object : IAMTokenCallback() {
        override fun onTokenFetchInitiated() {}
        override fun onTokenFetchComplete(iamToken: IAMToken?) { token = iamToken }
        override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) = throw AssertionError(errorCode.toString())
    })
    val authorize = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("com.zoho.accounts.url")!!
    val connection = URL("$authorize&login_id=owner@example.com").openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
    sdk.handleRedirection(Robolectric.buildActivity(Activity::class.java, redirect).create().get())
    pumping(background.submit(Callable { while (token == null) Thread.sleep(10) }))
    return token!!.token
}

/** Installs the keystore stand-in, starts the backend stand-in and points the app's hosts at it. */
fun startStandIns() {
    standin.AndroidKeyStoreStandIn.install()
    val base = standin.BackendStub.start()
    config.ApiConfig.baseUrl = base
    config.NetworkConfig.getInstance().url = base
}
