/*
 * Encrypts and decrypts strings with AES-GCM, using a key from the Android key store named by the
 * secret's alias. The key is created the first time an alias is used. encrypt returns the
 * ciphertext and the cipher's generated IV, both as Base64 without line breaks. decryptSecret
 * needs both values, under the same alias, to recover the string.
 */
package com.zoho.accounts.zohoaccounts

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/** Encrypts values with an AES key kept in the Android key store under the value's alias. */
internal object KeyStoreHelper {
    private fun getKey(alias: String): SecretKey {
        // The key store must be loaded before it can be read. An alias with no key yields null and
        // falls through to generating one.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getKey(alias, null) as SecretKey?)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return generator.generateKey()
    }

    fun encrypt(secret: EncryptionSecret): DecryptionSecret {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, getKey(secret.alias))
        // Kotlin's toByteArray and String(ByteArray) both use UTF-8, so the text round-trips
        // unchanged.
        val data = cipher.doFinal(secret.data.toByteArray())
        return DecryptionSecret(secret.alias, Base64.encodeToString(data, Base64.NO_WRAP), Base64.encodeToString(cipher.iv, Base64.NO_WRAP))
    }

    fun decryptSecret(secret: DecryptionSecret): EncryptionSecret {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The IV must be the one returned by encrypt. GCM checks its tag, so altered data, a wrong
        // IV or a different alias makes doFinal throw instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, getKey(secret.alias), GCMParameterSpec(128, Base64.decode(secret.iv, Base64.NO_WRAP)))
        return EncryptionSecret(secret.alias, String(cipher.doFinal(Base64.decode(secret.data, Base64.NO_WRAP))))
    }
}
