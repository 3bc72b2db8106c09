/*
 * Supplies values through a no-argument function, either a ReviewManager or the ratings preference
 * object. Building the ReviewManager first resolves an application context, then checks the
 * installed Play Store package: if it is enabled and one of its signatures hashes to an accepted
 * value, a ReviewServiceConnection is created with the in-app review bind intent. The
 * ReviewManager is returned whether or not that check passes. The companion holds one shared
 * instance per type.
 */
package app.ratings

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import android.util.Log
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import common.ToolbarBinding
import connection.ReviewConnector
import connection.ReviewServiceConnection
import manager.ReviewManager
import review.ReviewFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Which value this returns depends on type: 0 builds a ReviewManager, and any other value returns
 * ZennonixInAppRatings.preference.
 */
internal class ReviewProviderLambda(
    private val type: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (type) {

            0 -> {
                // Uses the application context when one exists, otherwise the stored context
                // itself.
                var context = ZennonixInAppRatings.context
                val applicationContext = context.applicationContext
                if (applicationContext != null) {
                    context = applicationContext
                }
                val reviewFactory = ReviewFactory()
                // The review service is only bound when the installed Play Store carries a trusted signature.
                run verification@{
                    // Returning from the labelled run skips binding but still reaches the
                    // ReviewManager construction below; a disabled or absent Play Store package
                    // ends the check here.
                    val signatures: Array<Signature>? = try {
                        if (!context.packageManager.getApplicationInfo("com.android.vending", 0).enabled) {
                            return@verification
                        }
                        context.packageManager.getPackageInfo("com.android.vending", PackageManager.GET_SIGNATURES).signatures
                    } catch (e: PackageManager.NameNotFoundException) {
                        return@verification
                    }
                    if (signatures != null && signatures.isNotEmpty()) {
                        for (signature in signatures) {
                            val bytes = signature.toByteArray()
                            var hash = ""
                            // A fresh SHA-256 digest is made per signature; if the algorithm is
                            // unavailable, hash stays empty, matches neither accepted value, and
                            // the signature is skipped.
                            val messageDigest = try {
                                MessageDigest.getInstance("SHA-256")
                            } catch (e: NoSuchAlgorithmException) {
                                null
                            }
                            if (messageDigest != null) {
                                messageDigest.update(bytes)
                                // URL-safe Base64 without padding or line breaks gives the same
                                // form as the two constants compared below.
                                hash = Base64.encodeToString(
                                    messageDigest.digest(),
                                    Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
                                )
                            }
                            // The first constant is accepted on any build; the second only when
                            // Build.TAGS contains dev-keys or test-keys. Any other hash continues
                            // to the next signature.
                            if ("8P1sW0EPJcslw7UzRsiXL64w-O50Ed-RBICtay1g24M" != hash) {
                                val tags = Build.TAGS
                                if (!tags.contains("dev-keys") && !tags.contains("test-keys")
                                    || "GXWy8XF3vIml3_MfnmSmyuKBpT3B0dWbHRR_4cgq-gA" != hash
                                ) {
                                    continue
                                }
                            }
                            val intent = Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
                                .setPackage("com.android.vending")
                            // Only the first accepted signature creates a connection, and break
                            // stops the loop there.
                            ReviewServiceConnection(context, ReviewFactory.logger, intent)
                            break
                        }
                    } else {
                        // Reached when the package info carries no signatures; the warning is
                        // written only if the PlayCore tag allows WARN level.
                        val logger = ReviewConnector.DEFAULT
                        if (Log.isLoggable("PlayCore", Log.WARN)) {
                            Log.w(
                                "PlayCore",
                                ToolbarBinding.format(
                                    logger.tag as String,
                                    "Phonesky package is not signed -- possibly self-built package. Could not verify.",
                                    arrayOf<Any>()
                                )
                            )
                        }
                    }
                }
                return ReviewManager(reviewFactory)
            }
            else -> return ZennonixInAppRatings.preference
        }
    }

    companion object {
        /**
         * reviewManagerProvider builds a new ReviewManager on every invoke, while
         * preferenceProvider returns the preference each time.
         */
        val reviewManagerProvider = ReviewProviderLambda(0)
        val preferenceProvider = ReviewProviderLambda(1)
    }
}
