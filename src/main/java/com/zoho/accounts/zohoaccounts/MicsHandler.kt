/*
 * Fetches a notification payload for a user, stores it with an expiry time, shows it later and
 * posts feedback about it. fetchAndStoreData builds the request URL, gets an auth header and sends
 * a GET on the IO dispatcher, then passes the response on the main thread to storePayloadData,
 * which saves the JSON through the shared DBHelper. Callers read the saved JSON with
 * getPayLoadFromDB and pass it to showStoredData, which renders it and then clears the stored row.
 * getInstance must run first, because every database call dereferences dbHelper with !!.
 */
package com.zoho.accounts.zohoaccounts

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.zoho.accounts.zohoaccounts.mics.ButtonCallback
import com.zoho.accounts.zohoaccounts.mics.MicsPayLoadData
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal class MicsHandler : CoroutineScope {

    private val job = Job()


    companion object {

        @SuppressLint("StaticFieldLeak")
        private var micsHandler: MicsHandler? = null
        var dbHelper: DBHelper? = null

        @JvmStatic
        fun getInstance(appContext: Context): MicsHandler {

            // Only the first call creates the instance and fetches dbHelper; later calls ignore
            // appContext and return the same instance.
            if (micsHandler == null) {
                micsHandler = MicsHandler()
                dbHelper = DBHelper.getInstance(appContext)
            }
            return micsHandler!!
        }
    }


    fun showRecordNotificationToApp(response: IAMNetworkResponse) {

        if (response.isSuccess && response.response.has("status")) {
            Log.d("Record Notification Success")
        }
    }

    fun storePayloadData(
        userData: UserData,
        response: IAMNetworkResponse,
        callback: IAMTokenCallback?
    ) {

        // A failed response, or one without NotificationDetails, is reported as
        // no_pending_notification and nothing is stored.
        if (response.isSuccess && response.response.has("NotificationDetails")) {

            try {
                val jobj = response.response
                val expiryTime = jobj.optString("AboutToExpireIn")

                // AboutToExpireIn is read as a millisecond offset from now, so "60000" stores now
                // + 60000. A missing key gives an empty string, which makes parseInt throw; that
                // failure reaches the catch below.
                val finalExpiryTime: Long = System.currentTimeMillis() + Integer.parseInt(expiryTime)
                // The whole response object is stored, not just NotificationDetails.
                val payloadString: String = jobj.toString()

                storePayloadInDB(payloadString, finalExpiryTime, userData)
            } catch (e: Exception) {
                val errorCode = Util.getErrorCode(e)
                errorCode.trace = Throwable(e)
                callback?.onTokenFetchFailed(errorCode)
            }


        } else {
            callback?.onTokenFetchFailed(IAMErrorCodes.no_pending_notification)
        }
    }

    private fun storePayloadInDB(payloadString: String, finalExpiryTime: Long, userData: UserData) {
        dbHelper!!.storePayloadInDB(payloadString, finalExpiryTime, userData)

    }


    fun checkForPayLoadExpiry(userData: UserData): Boolean {


        val payLoadExpiry = dbHelper!!.getPayloadExpiry(userData)
        // Util.checkForPayloadExpiry decides from the stored expiry alone.
        val expired = Util.checkForPayloadExpiry(payLoadExpiry)

        if (!expired) {

            // When the check reports not expired, the stored payload is replaced by an empty
            // string with expiry 1, the same reset that showStoredData performs.
            storePayloadInDB("", 1, userData)
        }


        return expired

    }

    fun fetchAndStoreData(
        context: AppCompatActivity,
        language: String,
        userData: UserData,
        callback: IAMTokenCallback?
    ) {


        val urlParam: MutableMap<String, String> = HashMap()

        urlParam["Language"] = language
        urlParam["platform"] = "android"

        val requestedUrl: String = URLUtils.getMicsNotificationURL(context, userData, urlParam)

        // Launched in GlobalScope, so the work does not depend on this object's job.
        GlobalScope.launch {

            val header = withContext(Dispatchers.IO) {
                IAMOAuth2SDKImpl.getInstance(context).getNewHeader(userData)
            }

            // With an invalid header no request is sent, and the error is read from the header
            // map's header_error entry.
            if (!Util.isValidHeader(header)) {
                withContext(Dispatchers.Main) {
                    callback?.onTokenFetchFailed(Util.getErrorCode(header["header_error"]))
                }
                return@launch
            }

            val response = withContext(Dispatchers.IO) {
                NetworkingUtil.getInstance(context)?.get(requestedUrl, header)
            }

            withContext(Dispatchers.Main) {
                // A null response, for example when NetworkingUtil gives no instance, ends the
                // work without calling the callback.
                response?.let {
                    storePayloadData(userData, response, callback)
                }

            }

        }
    }


    /**
     * The scope pairs this object's Job with the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    fun getPayLoadFromDB(userData: UserData): String {

        return dbHelper!!.getPayloadFromDB(userData)
    }


    fun sendFeedbackForNotification(
        context: Context,
        feedback: String,
        promotionId: String,
        userData: UserData
    ) {
        val oAuthSdk = IAMOAuth2SDKImpl.getInstance(context)


        val params: MutableMap<String, String> = HashMap()

        params["feedback"] = feedback
        params["promotionid"] = promotionId
        // Feedback uses the same notification URL builder, with feedback and promotionid as the
        // parameters.
        val requestedUrl: String = URLUtils.getMicsNotificationURL(context, userData, params)

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val header = oAuthSdk.getNewHeader(userData)

                // An invalid header here ends the work with no request and no error report.
                if (Util.isValidHeader(header)) {
                    val response =
                        NetworkingUtil.getInstance(context)?.post(requestedUrl, header)

                    withContext(Dispatchers.Main) {
                        response?.let {
                            // The response is only logged, and only on success with a status key.
                            showRecordNotificationToApp(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * show notification(payload)
     * successful decoding - notification shown in custom webview
     * couldn't decode - the error code is passed to the callback
     */
    fun showStoredData(
        activity: AppCompatActivity,
        userData: UserData,
        response: String,
        callback: IAMTokenCallback?,
        webView: WebView?,
        buttonCallback: ButtonCallback?
    ) {

        try {

            val jsonObject = JSONObject(response)

            val payloadData = MicsPayLoadData(jsonObject, userData)

            payloadData.show(activity, webView, buttonCallback)

            // Runs only if show returns without throwing, so a payload that fails to render stays
            // stored.
            storePayloadInDB("", 1, userData)

        }catch (e : Exception){
            // A parse error from JSONObject or MicsPayLoadData, or a failure inside show, is
            // turned into an error code with its trace attached.
            val errorCode = Util.getErrorCode(e)
            errorCode.trace = Throwable(e)
            callback?.onTokenFetchFailed(errorCode)
        }


    }

}
