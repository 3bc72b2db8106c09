package app.network.client

import account.flows.AuthManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import com.zoho.accounts.zohoaccounts.IAMConfig
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.AccountsStub

/** Waits for a background result while the main looper runs, as the app's callbacks post to it. */
fun <T> pumping(future: Future<T>): T {
    val deadline = System.currentTimeMillis() + 20000
    while (!future.isDone && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return future.get(1, TimeUnit.SECONDS)
}

/** Points the accounts SDK at its stand-in and signs the user (or email) in through it; gives the user's token. */
fun signInAtStandIn(email: String = "owner@example.com"): String {
    IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl())
    ShadowLooper.idleMainLooper()
    val background = Executors.newSingleThreadExecutor()
    val token = signIn(AuthManager.authSDK, background, email)
    background.shutdown()
    return token
}

/** Signs email in through the accounts SDK's browser flow against the accounts stand-in. */
fun signIn(sdk: IAMOAuth2SDK, background: ExecutorService, email: String = "owner@example.com"): String {
    var token: IAMToken? = null
    val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    sdk.presentLoginScreen(activity, object : IAMTokenCallback() {
        override fun onTokenFetchInitiated() {}
        override fun onTokenFetchComplete(iamToken: IAMToken?) { token = iamToken }
        override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) = throw AssertionError(errorCode.toString())
    })
    browse(sdk, "&login_id=$email")
    pumping(background.submit(Callable { while (token == null) Thread.sleep(10) }))
    return token!!.token
}

/** Plays the browser the SDK opened: the accounts stand-in signs in with loginParameters; gives the redirect back to the app. */
fun browserRedirect(email: String = "owner@example.com", loginParameters: String = "&login_id=$email"): Intent {
    val authorize = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("com.zoho.accounts.url")!!
    val connection = URL("$authorize$loginParameters").openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    return Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
}

/** Signs email in from the first screen: the login button, the browser, the redirect to the manifest's handler; waits for the data-sync screen. */
fun signInFromLoginScreen(main: MainActivity, email: String = "owner@example.com") {
    main.findViewById<Button>(R.id.login_button)!!.performClick()
    ShadowLooper.idleMainLooper()
    val redirect = browserRedirect(email)
    val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(redirect, 0)!!.activityInfo.name
    Robolectric.buildActivity(Class.forName(handler) as Class<Activity>, redirect).create()
    until { main.navController.currentDestination?.id == R.id.dataSyncScreen }
}

/** Runs the main looper until condition holds, for at most a minute. */
fun until(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60000
    while (!condition() && System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

/** Plays the browser on the sign-in page the SDK opened, and the SDK takes its redirect. */
fun browse(sdk: IAMOAuth2SDK, loginParameters: String) {
    sdk.handleRedirection(Robolectric.buildActivity(Activity::class.java, browserRedirect(loginParameters = loginParameters)).create().get())
}

/** Installs the keystore stand-in, starts the backend stand-in and points the app's hosts at it. */
fun startStandIns() {
    standin.AndroidKeyStoreStandIn.install()
    val base = standin.BackendStub.start()
    config.ApiConfig.baseUrl = base
    config.NetworkConfig.getInstance().url = base
    com.zoho.mail.task.features.datasync.util.UserDataConstants.BASE_URL = "$base/"
}

/** Makes a group of the user and the members (the JSON objects of membersWithEMail) at the backend stand-in, as another client would; gives its id. */
fun createGroup(token: String, name: String, members: String = ""): String {
    val create = URL(standin.BackendStub.baseUrl() + "/api/v1/streams/groups").openConnection() as HttpURLConnection
    create.requestMethod = "POST"
    create.doOutput = true
    create.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
    create.setRequestProperty("Content-Type", "application/json")
    create.outputStream.use { it.write("{\"name\":\"$name\",\"membersWithEMail\":[$members]}".toByteArray()) }
    check(create.responseCode == 200)
    return Regex("\"id\":\"(\\d+)\"").find(create.inputStream.bufferedReader().readText())!!.groupValues[1]
}

/** Adds a task for the user (assigned to assignee, the user unless given) at the backend stand-in with the user's token, as another client would. */
fun seedTask(token: String, zuid: String, title: String, dueDate: String, assignee: String = zuid) {
    val post = URL(standin.BackendStub.baseUrl() + "/zm/taskActionAPI.do?taction=addTaskSubtask&groupId=$zuid&assigneeIds=$assignee&dueDate=" +
        java.net.URLEncoder.encode(dueDate, "UTF-8") + "&title=" + java.net.URLEncoder.encode(title, "UTF-8")).openConnection() as HttpURLConnection
    post.requestMethod = "POST"
    post.setRequestProperty("Authorization", "Zoho-oauthtoken $token")
    check(post.responseCode == 200)
}

/** The texts of the shown text views under view, in layout order. */
fun shownTexts(view: android.view.View): List<String> = when {
    !view.isShown -> emptyList()
    view is android.widget.TextView -> listOf(view.text.toString())
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Launches the program for a signed-in user's first start, passes the migration screen (Continue) and waits until the home list shows text. */
fun openHomeList(text: String): org.robolectric.android.controller.ActivityController<MainActivity> {
    val launch = Robolectric.buildActivity(MainActivity::class.java).setup()
    ShadowLooper.idleMainLooper()
    val sync = launch.get().supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment
        as com.zoho.mail.task.features.datasync.view.MigrationScreen
    until { sync.contactsSuccess && sync.groupSuccess && sync.tagSuccess }
    launch.get().findViewById<android.view.View>(R.id.container)!!.performClick()
    until { homeList(launch.get())?.let { shownTexts(it).contains(text) } == true }
    return launch
}

/** The home list's sections, while the list screen shows. */
fun homeList(main: MainActivity): androidx.recyclerview.widget.RecyclerView? = main.findViewById(R.id.section_header_recycler_view)
