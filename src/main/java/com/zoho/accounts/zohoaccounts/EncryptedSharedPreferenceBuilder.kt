/*
 * Supplies SharedPreferences backed by EncryptedSharedPreferences, falling back to
 * PreferenceHelper's plain store when encryption cannot be set up. build() checks a persistent
 * enc_pref_failed flag first, then creates the encrypted instance on first use and caches it.
 * Every get, set and remove helper goes through build(). Creation is tried up to three times,
 * deleting the preferences file after each failure. After the third failure the flag is set, so
 * later builds, in any instance, go straight to the plain store.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.mail.task.R
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.File

internal class EncryptedSharedPreferenceBuilder(private val context: Context) {

    private var encryptedSharedPreferences: SharedPreferences? = null
    /**
     * Counts failures only in this instance; the persistent flag is what carries the outcome
     * across instances.
     */
    private var failureCounter = 0

    fun build(): SharedPreferences {
        val isEncryptedSharedPreferencesFailed =
            PreferenceHelper.getBooleanFromStoredPref(
                context,
                "enc_pref_failed"
            )

        // Once the flag is set, this class only reads and writes the plain store.
        if (isEncryptedSharedPreferencesFailed) {
            return PreferenceHelper.getStoredPref(context)
        }

        // After three failures the cached value is the plain store itself, so later builds in this
        // instance return it.
        if (encryptedSharedPreferences == null) {
            encryptedSharedPreferences = createSharedPreferences()
        }
        return encryptedSharedPreferences!!
    }

    private fun createPreference(): SharedPreferences {
        val masterKey = getMasterKey()
        // Preference names use AES256_SIV, which is deterministic so a key can still be looked up;
        // values use AES256_GCM.
        return EncryptedSharedPreferences.create(context, getPreferenceName(), masterKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
    }

    private fun getMasterKey(): MasterKey {
        val masterKeyBuilder = MasterKey.Builder(context)
        masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        return masterKeyBuilder.build()
    }

    private fun getPreferenceName() : String{
        return context.getString(R.string.Encrypted_shared_preference)
    }

    // To get stored key value pair
    fun getFromEncryptedStoredPref(key: String, defValue: String?): String? {
        return build().getString(key, defValue)
    }

    // To get stored key value pair
    fun getFromEncryptedStoredPref(key: String, defValue: Boolean): Boolean {
        return build().getBoolean(key, defValue)
    }

    // To store key value pair
    fun setIntoEncryptedStoredPref(key: String, value: String) {
        build().edit().putString(key, value).apply()
    }

    // To store key value pair
    fun setIntoEncryptedStoredPref(key: String, value: Boolean) {
        build().edit().putBoolean(key, value).apply()
    }

    // To remove key from EncryptedSharedPreferences
    fun removeFromEncryptedStoredPref(key: String) {
        build().edit().remove(key).apply()
    }

    private fun createSharedPreferences(): SharedPreferences {
        // Trace: calls with the counter at 0, 1 and 2 each try createPreference; each failure
        // increments, logs, deletes the file and recurses. The fourth call, at 3, sets the flag
        // and returns the plain store.
        return if (failureCounter < 3) {
            try {
                createPreference()
            } catch (e: Exception) {
                failureCounter += 1
                LogUtil.sendLogs(e,context)
                // The next attempt starts without the old file.
                deleteSharedPreferences()
                createSharedPreferences()
            }
        } else {
            PreferenceHelper.setBooleanIntoStoredPref(
                context,
                "enc_pref_failed",
                true
            )
            PreferenceHelper.getStoredPref(context)
        }
    }


    private fun deleteSharedPreferences() {
        try {
            // The shared_prefs folder sits beside filesDir in the app data directory, with each
            // store in a file named after it plus .xml. delete() returns false if the file is
            // missing, and that result is ignored.
            val sharedPrefsDir = File("${context.filesDir.parent}/shared_prefs")
            val sharedPrefsFile = File(sharedPrefsDir, "${getPreferenceName()}.xml")
            sharedPrefsFile.delete()
        } catch (e: Exception) {
            LogUtil.sendLogs(e,context)
            // This is thrown from inside createSharedPreferences' catch block, so it propagates
            // out of build().
            throw RuntimeException("Failed to delete SharedPreferences: ${e.message}", e)
        }
    }

    private fun clearSharedPreferences() {
        build().edit().clear().apply()
    }
}
