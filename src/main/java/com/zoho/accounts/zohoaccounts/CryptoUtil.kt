/*
 * Makes a 2048-bit RSA key pair and stores both halves as unwrapped Base64 text through
 * PreferenceHelper, under "privatekey" and "publickey".
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.util.Base64
import java.security.KeyPairGenerator

/** The RSA key pair the SDK keeps for its sign-in requests. */
internal object CryptoUtil {
    fun generateKeys(context: Context?) {
        val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // Each call overwrites both stored keys, so any earlier pair can no longer be read back.
        PreferenceHelper.setIntoEncryptedPrefOrSharedPref(context, "privatekey", Base64.encodeToString(keyPair.private.encoded, Base64.NO_WRAP))
        PreferenceHelper.setIntoEncryptedPrefOrSharedPref(context, "publickey", Base64.encodeToString(keyPair.public.encoded, Base64.NO_WRAP))
    }
}
