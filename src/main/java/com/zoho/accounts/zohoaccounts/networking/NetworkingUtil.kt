/*
 * Sends the SDK's HTTP requests in two styles: asynchronous Volley requests that report through
 * listeners, and blocking OkHttp calls that return an IAMNetworkResponse. The companion holds one
 * shared instance, which getInstance creates on first use, and a User-agent header map that
 * getInstance rebuilds whenever it is given a context. Every request path passes its headers
 * through injectUserAgentInto, so that map goes out with each call. The blocking calls end in
 * postWithRequest, putWithRequest or the two-argument get, which parse the body as a JSON object
 * and map failures onto IAMErrorCodes.
 */
package com.zoho.accounts.zohoaccounts.networking

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HttpStack
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDKImpl
import com.zoho.accounts.zohoaccounts.PushStatusUpdate
import com.zoho.accounts.zohoaccounts.PushVerifyRequest
import com.zoho.accounts.zohoaccounts.UserData
import com.zoho.accounts.zohoaccounts.constants.ImageSize
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

class NetworkingUtil(context: Context?) {
    /**
     * Built once in init and shared by every blocking call, so its redirect and timeout settings
     * apply to all of them.
     */
    private var client : OkHttpClient
    /**
     * Used by the JSON-string post and the JSONObject put; the push-status put builds its own
     * media type without a charset.
     */
    private val JSON : MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    /**
     * Stays null when the constructor gets a null context; the Volley methods then skip the
     * request through the safe call, and neither listener is ever invoked.
     */
    private var requestQueue : RequestQueue?=null

    init{
        var stack: HurlStack
        client = getNewHttpClient()
        try {
            stack = HurlStack()
        }
        catch (e : Exception){
            stack = HurlStack()
        }

        if (context!=null)
            // Volley requests can only be sent if the context was non-null at this point; no later
            // call creates the queue.
            requestQueue = Volley.newRequestQueue(context, stack as HttpStack)


    }

    companion object {
        /**
         * Set on the first getInstance call, so the first caller's context alone decides whether
         * the Volley queue exists.
         */
        var networkingUtil : NetworkingUtil? = null
        /**
         * Null until getInstance receives a non-null context; each such call replaces the whole
         * map, so it shows the user who was signed in at that moment.
         */
        private var userAgent: HashMap<String , String>? = null

        /**
         * Builds a map with the single key "User-agent". Every part starts as an empty string, so
         * a failed lookup leaves a blank slot in the header instead of aborting.
         */
        private fun getUserAgent(context: Context) : HashMap<String , String>{
            val userAgents = HashMap<String, String>()
            val packageName: String = context.packageName
            var appVersion: String = ""
            var locale: String =""
            var ssoType: String = ""
            var deviceName: String = ""
            var deviceModel: String = ""
            var platformVersion: String= ""

            try {
                // getPackageInfo can throw for an unknown package. The locale is also computed
                // inside this try, so such a failure leaves both appVersion and locale empty.
                val pInfo: PackageInfo  = context.packageManager.getPackageInfo(packageName, 0)
                // For example, versionName "2.1" with versionCode 45 gives "2.1 (45)".
                appVersion = pInfo.versionName + " (" + pInfo.versionCode + ")"
                // For example, "en-US"; a locale with no country gives "en-".
                locale =  Locale.getDefault().language + "-" + Locale.getDefault().country

            }
            catch (e: Exception){
                locale = ""
            }
            val user: UserData? = IAMOAuth2SDKImpl.getInstance(context).currentUser
            // Gives "SSO/<zuid>" or "GUEST/<zuid>" for a signed-in user and "NONE" when there is
            // none.
            ssoType = if (user != null) {
                val ssoType: String = if (user.isSSOAccount()) "SSO" else "GUEST"
                "$ssoType/${user.zuid}"
            } else {
                "NONE"
            }
            try{
                // The Charset overload of URLEncoder.encode only exists from API 33; older devices
                // use the one-argument form. Encoding turns spaces into "+", so a model name with
                // spaces does not break the header's layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    deviceName= URLEncoder.encode(Build.MANUFACTURER, Charset.defaultCharset())
                    deviceModel= URLEncoder.encode(Build.MODEL, Charset.defaultCharset())
                } else {
                    deviceName= URLEncoder.encode(Build.MANUFACTURER)
                    deviceModel= URLEncoder.encode(Build.MODEL)
                }
            }catch (e: UnsupportedEncodingException){

            }
            platformVersion = Build.VERSION.SDK_INT.toString()
            // Produces text such as "... com.example.app/2.1 (45) Android/33 (<maker>; <model>;
            // en-US) (NONE)", where the SDK token and the literal "(SSO)" are fixed.
            userAgents["User-agent"] = String.format("Z_IAMSDK/%s (SSO) %s/%s Android/%s (%s; %s; %s) (%s)", "6.4.6-beta9", packageName, appVersion, platformVersion, deviceName, deviceModel, locale,ssoType)

            return userAgents
        }

        @JvmStatic
        fun getInstance(context : Context?): NetworkingUtil? {
            if(networkingUtil == null) {
                networkingUtil = NetworkingUtil(context)
            }
            context?.let {
                userAgent = getUserAgent(it)
            }
            return networkingUtil
        }
    }
    
    //  USING VOLLEY RequestQueue

    fun get(url: String?, params : HashMap<String, String>?, headers: MutableMap<String, String>?, listener : SuccessListener?, errorListner: Response.ErrorListener?){
        // The User-agent map is merged into the caller's headers before queuing; the response is
        // delivered on the listeners, not returned.
        val headerValues = injectUserAgentInto(headers)
       requestQueue?.add(IAMAsyncRequest(com.android.volley.Request.Method.GET, url,params,headerValues, errorListner, listener))
    }

    /**
     * The JSON string is sent as the body with the UTF-8 JSON media type.
     */
    fun post(baseUrl: String, json: String, headers: MutableMap<String, String>?): IAMNetworkResponse {

        return postWithRequest(baseUrl,json.toRequestBody(JSON),headers)
    }

    fun put(url: String?, params: MutableMap<String, String>?, requestheaders: MutableMap<String, String>, body: ByteArray, listener: SuccessListener?, errorListner: Response.ErrorListener?) {
        val headerValues = injectUserAgentInto(requestheaders)
        // Same queuing as the Volley get, but it also carries the raw body bytes.
        requestQueue?.add(IAMAsyncRequest(com.android.volley.Request.Method.PUT,url,params,headerValues,body,errorListner,listener))
    }

    //    USING OKHTTPCLIENT()

    private fun getNewHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
            .apply { level = HttpLoggingInterceptor.Level.HEADERS }

        // Redirects are followed, including between http and https. callTimeout limits the whole
        // call, redirects included, to 60 seconds, while connect, read and write keep OkHttp's
        // defaults.
        return enableTls12OnPreLollipop(OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .callTimeout(60000, TimeUnit.MILLISECONDS))
            .build()
    }

    // Returns the builder unchanged.
    private fun enableTls12OnPreLollipop(client: OkHttpClient.Builder): OkHttpClient.Builder {
        return client
    }

    /**
     * When headers is non-null, the caller's own map is changed in place and any existing
     * "User-agent" value is overwritten. When it is null, a new copy of the map is returned. When
     * userAgent is still null, headers comes back unchanged and may be null. Keys are
     * case-sensitive here, so a caller's "User-Agent" entry stays alongside the added one.
     */
    private fun injectUserAgentInto(headers: MutableMap<String,String>?) : MutableMap<String,String>? {
        var reqHeader: MutableMap<String, String>? = headers
        userAgent?.let {
            if (reqHeader!=null){
                reqHeader.putAll(it)
            }else{
                reqHeader= HashMap(it)
            }
        }

        return reqHeader
    }

    /**
     * Blocks until the call finishes, so it must not run on Android's main thread. A null url
     * throws before the try and reaches the caller, and so does a header that Headers.Builder.add
     * rejects.
     */
    fun get(url: String?, headers: MutableMap<String, String>?): IAMNetworkResponse {
        val headerValues = injectUserAgentInto(headers)
        val _headers = okhttp3.Headers.Builder()
        headerValues?.let {
            for (header in it.entries.iterator()) {
                _headers.add(header.key, header.value)
            }
        }
        val request: Request = Request.Builder()
            .url(url!!)
            .headers(_headers.build())
            .get()
            .build()

        val iamNetworkResponse : IAMNetworkResponse = IAMNetworkResponse()
        var response: okhttp3.Response
        try {
            // The HTTP status is not checked. Any response whose body parses as a JSON object
            // counts as success, so callers must inspect the JSON itself. A body that is not a
            // JSON object falls into the general catch as NETWORK_ERROR. string() reads and closes
            // the body.
            response = client!!.newCall(request).execute()
            val responseBody = response.body!!.string()
            val result = JSONObject(responseBody)
            iamNetworkResponse.headers = response.headers
            iamNetworkResponse.isSuccess = true
            iamNetworkResponse.response = result
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.OK
        } catch (e: SSLException) {
            iamNetworkResponse.isSuccess = false
            iamNetworkResponse.exception = e
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.SSL_ERROR.apply { setTrace(e) }
        } catch (e: Exception) {
            iamNetworkResponse.isSuccess = false
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.NETWORK_ERROR.apply { setTrace(e) }
            iamNetworkResponse.exception = e
        }
        return iamNetworkResponse
    }

    fun post(url: String?, headers : MutableMap<String,String>?): IAMNetworkResponse {
        // An empty form body is used because OkHttp rejects a POST without a body.
        val body: RequestBody = FormBody.Builder().build()
        return postWithRequest(url!!, body, headers)
    }

    fun put(url: String?, headers : MutableMap<String,String>?, photo: ByteArray) : IAMNetworkResponse{
        // The photo bytes are sent as given, labelled text/html.
        val body = photo.toRequestBody("text/html".toMediaTypeOrNull())
        return putWithRequest(url!!, body, headers)
    }

    /**
     * Shared by the three public post overloads, each of which passes a non-null body.
     */
    private fun postWithRequest(url : String, reqBody: RequestBody?, headers: MutableMap<String,String>?) : IAMNetworkResponse{
        val headerValues = injectUserAgentInto(headers)
        val _header = okhttp3.Headers.Builder()
        val iamNetworkResponse : IAMNetworkResponse = IAMNetworkResponse()
        try {
            // Headers.Builder.add throws on illegal characters in a name or value. Here that
            // failure becomes iam_network_response_error, and no request is sent.
            headerValues?.let {
                for (header in it.entries.iterator()) {
                    _header.add(header.key, header.value)
                }
            }
        } catch (e : Exception) {
            iamNetworkResponse.isSuccess = false
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.iam_network_response_error.apply { setTrace(Exception(e.localizedMessage)) }
            iamNetworkResponse.exception = e
            return iamNetworkResponse
        }

        // A malformed url makes Request.Builder throw outside any try, so the exception goes to
        // the caller.
        val request: Request = Request.Builder()
            .url(url)
            .headers(_header.build())
            .post(reqBody!!)
            .build()
        var response: okhttp3.Response
        try {
            response = client!!.newCall(request).execute()
            val responseBody = response.body!!.string()
            val result = JSONObject(responseBody)
            iamNetworkResponse.headers = response.headers
            iamNetworkResponse.isSuccess = true
            iamNetworkResponse.response = result
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.OK
        } catch (e: SSLException) {
            iamNetworkResponse.isSuccess = false
            iamNetworkResponse.exception = e
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.SSL_ERROR.apply { setTrace(e) }
        } catch (e: Exception) {
            iamNetworkResponse.isSuccess = false
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.NETWORK_ERROR.apply { setTrace(e) }
            iamNetworkResponse.exception = e
        }
        return iamNetworkResponse
    }

    /**
     * Works like postWithRequest, except that header errors are not caught and propagate to the
     * caller.
     */
    private fun putWithRequest(url : String, reqBody: RequestBody?, headers: MutableMap<String,String>?) : IAMNetworkResponse {
        val headerValues = injectUserAgentInto(headers)
        val _header = okhttp3.Headers.Builder()
        headerValues?.let {
            for (header in it.entries.iterator()) {
                _header.add(header.key, header.value)
            }
        }
        val request: Request = Request.Builder()
            .url(url)
            .headers(_header.build())
            .put(reqBody!!)
            .build()

        val iamNetworkResponse : IAMNetworkResponse = IAMNetworkResponse()
        var response: okhttp3.Response
        try {
            response = client!!.newCall(request!!).execute()
            val responseBody = response.body!!.string()
            val result = JSONObject(responseBody)
            iamNetworkResponse.headers = response.headers
            iamNetworkResponse.isSuccess = true
            iamNetworkResponse.response = result
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.OK
        } catch (e: SSLException) {
            iamNetworkResponse.isSuccess = false
            iamNetworkResponse.exception = e
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.SSL_ERROR.apply { setTrace(e) }
        } catch (e: Exception) {
            iamNetworkResponse.isSuccess = false
            iamNetworkResponse.iamErrorCodes = IAMErrorCodes.NETWORK_ERROR.apply { setTrace(e) }
            iamNetworkResponse.exception = e
        }
        return iamNetworkResponse
    }

    /**
     * params carries photo_size set to the original size. The User-agent map is merged here and
     * again inside get; the second merge writes the same value over the same key.
     */
    fun getImage(url : String?, authToken : String, listener : SuccessListener?, errorListner: Response.ErrorListener?){
        val headers: MutableMap<String, String> = HashMap()
        headers["Authorization"] = "Zoho-oauthtoken $authToken"
        val params = java.util.HashMap<String, String>()
        params["photo_size"] = ImageSize.original.name
        get(url, params, injectUserAgentInto(headers), listener, errorListner)
    }

    /**
     * A null byteArray throws here. The !! on the headers cannot fail, because injectUserAgentInto
     * gets a non-null map.
     */
    fun putImage(url : String?, authToken : String, byteArray: ByteArray?, listener : SuccessListener?, errorListner: Response.ErrorListener?){

        val requestHeaders: MutableMap<String, String> = HashMap()
        requestHeaders["Authorization"] = "Zoho-oauthtoken $authToken"
        requestHeaders["X-PHOTO-VIEW-PERMISSION"] = "3"

        put(url, null, requestheaders= injectUserAgentInto(requestHeaders)!!, byteArray!!, listener, errorListner)
    }

    interface testListner {
        fun onSuccess(result: String?)
    }
    /**
     * A null params map sends an empty form. FormBody URL-encodes each key and value.
     */
    fun post(url: String?, params: HashMap<String, String>?, headers: MutableMap<String, String>?): IAMNetworkResponse {
        val formBody = FormBody.Builder()
        params?.let {
            for (param in params.entries.iterator()) {
                formBody.add(param.key, param.value)
            }
        }
        val body: RequestBody = formBody.build()
        return postWithRequest(url!!, body, headers)
    }


    fun put(url: String?, headers: MutableMap<String, String>?, json: JSONObject): IAMNetworkResponse {
        val body = json.toString().toRequestBody(JSON)
        return putWithRequest(url!!, body, headers)
    }

    /**
     * Builds the JSON body with a new Gson instance on every call; the body carries only the
     * status and type given.
     */
    fun put(url: String?, headers: MutableMap<String, String>?, pushStatus: Int, pushType: String): IAMNetworkResponse {
        val pushVerifyRequest = PushVerifyRequest(
            pushStatusUpdate = PushStatusUpdate(status = pushStatus, type = pushType)
        )
        val gson: Gson = Gson()
        val body = gson.toJson(pushVerifyRequest).toRequestBody("application/json".toMediaType())
        return putWithRequest(url!!, body, headers)
    }

}
