/*
 * Collects stateless helpers, most of them Context extensions, that read device and app facts,
 * build signed tokens, encrypt with RSA, format sizes and open a database. The app id, API key,
 * HMAC secret and RSA public key all come from one lazily built ZennonixResourceProcessor, so
 * createJwtToken and hmacSha256 share the same HMAC secret. createCompressedJwt depends on
 * hmacSha256 for its signature, and both size getters go through formatBytes. The plain-parameter
 * functions near the end forward to the extensions. Both runWithDatabase overloads funnel into the
 * DatabaseManager extension, which maps open failures to null.
 */
package app.zennonix.util

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import androidx.security.crypto.MasterKeys
import androidx.security.crypto.MasterKeys.AES256_GCM_SPEC
import androidx.security.crypto.EncryptedSharedPreferences
import com.zoho.zennonix.core.ZennonixDB
import com.zoho.zennonix.core.ZennonixResourceProcessor
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.security.Keys
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object AppUtils {

    /**
     * Built on first access and then shared by every getter below; by lazy uses its default
     * synchronized mode, so concurrent first calls still create one instance.
     */
    val resourceProcessor by lazy { ZennonixResourceProcessor() }

    /**
     * Neither this nor getZennonixKey reads the receiver Context; both only forward to the
     * resource processor.
     */
    fun Context.getAppId(): String {
        return resourceProcessor.appId()
    }

    fun Context.getZennonixKey(): String {
        return resourceProcessor.apiKey()

    }

    fun Context.getAppVersionName(): String {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // A missing versionName yields "-" rather than null.
        return packageInfo.versionName ?: "-"
    }

    fun Context.getBatteryLevel(): Int {
        // A null receiver only fetches the last sticky battery broadcast without registering
        // anything; with no such broadcast the level is 0.
        val batteryIntent =
            registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0
        val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Scales to a percentage with integer division, e.g. level 3 and scale 4 give 300 / 4 =
        // 75; any fraction is truncated.
        return level * 100 / scale
    }


    fun Context.getLanguageCode(): String {
        val config = resources.configuration

        val locales = config.locales

        // An empty locale list falls back to "en".
        if (locales.isEmpty) return "en"

        // Uses Locale.toString of the first preferred locale, so the result can include a region,
        // e.g. "en_US", not only a language.
        return locales[0].toString()
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the maker: manufacturer "Acme" with model "Acme X1" returns "Acme X1",
        // and model "X1" also returns "Acme X1"; the prefix match is case-sensitive.
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
    }

    fun Context.createJwtToken(subject: String): String {
        // The secret's UTF-8 bytes become the HMAC key; Keys.hmacShaKeyFor rejects keys shorter
        // than 256 bits, so the secret needs at least 32 bytes.
        val secretKey = Keys.hmacShaKeyFor(resourceProcessor.secret().toByteArray())
        // The token carries only the subject and the fixed issuer claims, signed with HS256.
        return Jwts.builder()
                .setSubject(subject)
                .setIssuer("zennonix")
                .signWith(secretKey, SignatureAlgorithm.HS256)
                .compact()
    }

    fun getZennonixName() = resourceProcessor.zennonixName()

    fun getResourceProcessorValue(): String = resourceProcessor.resourceValue()

    @Suppress("DEPRECATION")
    fun Context.getDeviceType(): Int {
        val pm: PackageManager = packageManager


        // Checks run in a fixed order and the first match wins, so a Chrome OS device with a large
        // screen reports 4, not 2, and a foldable never reaches the TV or tablet checks.
        if (pm.hasSystemFeature("org.chromium.arc") || pm.hasSystemFeature("org.chromium.arc.device_management")) {
            // Chrome OS device
            return 4
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)) {
            // Foldable device
            return 5
        }

        // Detect TV
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            return 3
        }

        // Detect tablet
        val screenLayout = resources.configuration.screenLayout
        // Only the size bits of screenLayout are compared; LARGE or XLARGE counts as a tablet,
        // while SMALL, NORMAL or undefined fall through to phone.
        val isLarge = (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
        val isXLarge = (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
        // 2 = tablet, 1 = phone
        return if (isLarge || isXLarge) {
            2
        } else {
            1
        }

    }


    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun Context.createCompressedJwt(payload: String): String {
        val baos = ByteArrayOutputStream()
        // The GZIP stream is finished and closed inside these blocks before toByteArray is read
        // below; closing a ByteArrayOutputStream leaves its buffer readable.
        baos.use { baos ->
            val gos = GZIPOutputStream(baos)
            gos.use { gos ->
                gos.write(payload.toByteArray(charset("UTF-8")))
                gos.finish()
            }
        }


        // The header is fixed text rather than built by the JWT library, and it names HS256
        // because the signature below comes from hmacSha256.
        val header = "{\"typ\":\"JWT\",\"alg\":\"HS256\"}"
        val encodedHeader = Base64.encodeToString(header.toByteArray(charset("UTF-8")), 11)
        // The body is the raw gzip bytes, not JSON, so a reader must base64-decode and then gunzip
        // it to get the payload back.
        val encodedBody = Base64.encodeToString(baos.toByteArray(), 11)

        val unsignedToken = "$encodedHeader.$encodedBody"
        // Signs the exact text "header.body" with the shared secret, and the result is encoded
        // with the same flags to form the third segment.
        val signature = hmacSha256(unsignedToken)
        val encodedSignature = Base64.encodeToString(signature, 11)
        return "$unsignedToken.$encodedSignature"

    }


    /**
     * Decodes the stored public key as X.509 bytes, decrypts the URL-safe base64 input with OAEP,
     * and builds the String with the platform default charset; any failure, including bad base64
     * or a padding mismatch, returns null and is logged only when debug is on.
     */
    fun Context.rsaDecrypt(encryptedText: String): String? {
        try {
            val pubKeyBytes = Base64.decode(resourceProcessor.publicKey(), Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(pubKeyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val pubKey: PublicKey = keyFactory.generatePublic(keySpec)
            val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
            cipher.init(Cipher.DECRYPT_MODE, pubKey)

            val plainBytes = cipher.doFinal(Base64.decode(encryptedText, Base64.URL_SAFE or Base64.NO_WRAP))
            return String(plainBytes)
        } catch (e: Exception) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", "Utils-rsaDecrypt", e)
            }
            return null
        }
    }

    /**
     * Unlike rsaDecrypt there is no catch here, so key or cipher errors reach the caller. The
     * plain text is taken as UTF-8, and the cipher text comes back as single-line URL-safe base64,
     * the form rsaDecrypt decodes.
     */
    fun Context.rsaEncrypt(plainText: String): String {
        val plainBytes = plainText.toByteArray()
        // Load public key from base64 encoded string
        val pubKeyBytes = Base64.decode(resourceProcessor.publicKey(), Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(pubKeyBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        val pubKey: PublicKey = keyFactory.generatePublic(keySpec)

        // Encrypt plain text with public key
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        cipher.init(Cipher.ENCRYPT_MODE, pubKey)
        val cipherBytes = cipher.doFinal(plainBytes)

        return Base64.encodeToString(cipherBytes, Base64.URL_SAFE or Base64.NO_WRAP)
    }

    fun Context.getEncryptedPreferences(prefName: String): SharedPreferences {
        // With local encryption off, the plain file under the given name is returned and nothing
        // is migrated.
        if (!ZennonixModule.localDataEncryption) {
            return getSharedPreferences(prefName, Context.MODE_PRIVATE)
        }
        val masterKeyAlias =
            MasterKeys.getOrCreate(AES256_GCM_SPEC)
        // The encrypted store lives under its own name, e.g. "settings" becomes "settings-enc", so
        // the plain file can still be read and emptied afterwards.
        val encPrefName = "$prefName-enc"

        val newPref = EncryptedSharedPreferences.create(
            encPrefName, masterKeyAlias, this,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

        // migrate existing data in old prefs to newPref
        val oldPref = getSharedPreferences(prefName, Context.MODE_PRIVATE)
        val allEntries = oldPref.all

        // Copies String, Int, Boolean and Long entries with one apply each; a null value matches
        // String? and is written as null, while Float and string-set entries hit the empty branch
        // and are not copied.
        for ((key, value) in allEntries) {
            when (value) {

                is String? -> {
                    newPref.edit().putString(key, value).apply()
                }

                is Int -> {
                    newPref.edit().putInt(key, value).apply()
                }

                is Boolean -> {
                    newPref.edit().putBoolean(key, value).apply()
                }

                is Long -> {
                    newPref.edit().putLong(key, value).apply()
                }

                else -> {

                }
            }
        }
        // Clearing the plain file after copying means later calls find nothing to migrate, and any
        // entry not copied above is gone.
        val editor = oldPref.edit()
        editor.clear()
        editor.apply()

        return newPref
    }


    fun formatBytes(bytes: Double) : String{
        // Locale.US fixes "." as the decimal separator; "#.##" keeps up to two decimals and drops
        // trailing zeros.
        val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        val kByte = bytes / 1024
        val mByte = bytes / (1024.00.pow(2))
        val gByte = bytes / (1024.00.pow(3))
        val tByte = bytes / (1024.00.pow(4))

        // Picks the largest unit whose value is at least 1, e.g. 1536.0 gives kByte 1.5 and mByte
        // below 1, so the result is "1.5 KB"; 0 or negative input stays in bytes, as in "0 B".
        return when {
            tByte >= 1 -> "${decimalFormat.format(tByte)} TB"
            gByte >= 1 -> "${decimalFormat.format(gByte)} GB"
            mByte >= 1 -> "${decimalFormat.format(mByte)} MB"
            kByte >= 1 -> "${decimalFormat.format(kByte)} KB"
            else -> "${decimalFormat.format(bytes)} B"
        }

    }

    fun Context.getTotalMemory() : String{
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        // Converted to Double only to fit formatBytes.
        val totalMemory = memoryInfo.totalMem.toDouble()
        return formatBytes(totalMemory)
    }

    fun getTotalStorage() : String{
        // Measures the partition that holds the data directory, not external storage.
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val totalSize = stat.totalBytes.toDouble()
        return formatBytes(totalSize)
    }

    fun Context.isNetworkConnected(): Boolean {
        // Any exception, from the service lookup or from the network query, reports not connected.
        try {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        } catch (e: Exception) {
            return false
        }
    }

    fun Context.getNetworkOperatorName2(): String {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A null operator name becomes an empty string; otherwise surrounding whitespace is
        // trimmed.
        return telephonyManager.networkOperatorName?.trim() ?: ""

    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun Context.hmacSha256(payLoad: String): ByteArray {
        // A new Mac is created on each call, so no instance is shared between threads; the key is
        // the same UTF-8 secret that createJwtToken uses.
        val sha256 = Mac.getInstance("HmacSHA256")
        val secretKey = SecretKeySpec(resourceProcessor.secret().toByteArray(charset("UTF-8")), "HmacSHA256")
        sha256.init(secretKey)
        return sha256.doFinal(payLoad.toByteArray(charset("UTF-8")))
    }

    fun Context.isDebuggable(): Boolean {
        // True only for a debuggable build whose system property debug.zennonix.app names this
        // package.
        val packageInfo = packageManager.getApplicationInfo(packageName, 2)
        // Non-debuggable builds return here without touching reflection.
        if ((packageInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) return false
        return try {
            // SystemProperties is not public API, so it is reached by reflection; any failure,
            // including a null result failing the String cast, yields false.
            val systemProperties = Class.forName("android.os.SystemProperties")
            val getMethod = systemProperties.getDeclaredMethod("get", String::class.java)
            val prop = getMethod.invoke(null, "debug.zennonix.app") as String
            prop == packageName
        } catch (e: Exception) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", "Utils-isDebugViewEnabled", e)
            }
            false
        }
    }

    suspend fun <T> DatabaseManager.runWithDatabase(
        block: suspend ZennonixDB.() -> T
    ): T? {
        return try {
            // Only reading db moves to the IO dispatcher; the block then runs in the caller's
            // context with the database as receiver.
            val database = withContext(Dispatchers.IO) { db }
            block(database)
        } catch (e: SQLiteCantOpenDatabaseException) {
            null
        } catch (e: IllegalStateException) {
            null
        }
    }

    /**
     * Returns the resource processor's portalId value.
     */
    fun getPublicKey(): String = resourceProcessor.portalId()

    /**
     * Gives a raw (receiver, continuation) function a suspend entry: it gets the database and the
     * current continuation, and may return a result directly or return the suspension marker and
     * resume the continuation later.
     */
    @JvmName("runDatabaseStep")
    suspend fun runWithDatabase(databaseManager: DatabaseManager, step: Function2<Any?, Any?, Any?>): Any? =
        databaseManager.runWithDatabase { suspendCoroutineUninterceptedOrReturn<Any?> { step.invoke(this, it) } }

    // The helpers above for callers that pass the context as an argument.
    @JvmName("batteryLevelOf")
    fun getBatteryLevel(context: Context): Int = context.getBatteryLevel()

    /**
     * Each forwarder needs its own JVM name because the extension it calls already compiles to a
     * static method whose first parameter is the same Context.
     */
    @JvmName("totalMemoryOf")
    fun getTotalMemory(context: Context): String = context.getTotalMemory()

    @JvmName("networkOperatorNameOf")
    fun getNetworkOperatorName(context: Context): String = context.getNetworkOperatorName2()

    @JvmName("isDebuggableApp")
    fun isDebuggable(context: Context): Boolean = context.isDebuggable()

    @JvmName("isNetworkConnectedFor")
    fun isNetworkConnected(context: Context): Boolean = context.isNetworkConnected()

    @JvmName("appVersionNameOf")
    fun getAppVersionName(context: Context): String = context.getAppVersionName()

    @JvmName("compressedJwtOf")
    fun createCompressedJwt(context: Context, payload: String): String = context.createCompressedJwt(payload)
    /**
     * Same forwarding for a plain suspend lambda that takes the database as a parameter instead of
     * as a receiver.
     */
    @JvmName("runDatabaseAction")
    suspend fun <T> runWithDatabase(databaseManager: DatabaseManager, step: suspend (ZennonixDB) -> T): T? =
        databaseManager.runWithDatabase { step(this) }

    /**
     * Wall-clock milliseconds since the epoch, so the value can jump when the device clock
     * changes.
     */
    fun getCurrentDateTime(): Long = System.currentTimeMillis()
}
