/*
 * Turns Tink proto key serializations into typed Key objects, and also acts as a window-insets
 * listener that sets a view's bottom margin; the constructor's kind drives both. parseKey
 * dispatches on kind: 2 to 6 each handle one AEAD key type, 12 goes to parseAesCmacKey, and every
 * other value falls through to HMAC parsing. Each branch follows the same order: check the type
 * URL, parse the proto bytes, insist on version 0, validate sizes, map the output prefix type to a
 * variant, then build the key from copied secret bytes and the serialization's ID requirement.
 * Malformed proto bytes come back as GeneralSecurityException, while a wrong type URL reaches the
 * caller as IllegalArgumentException.
 */
package app.taskdetail.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.mac.CmacFormat
import app.mac.HmacFormat
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.aead.AesEaxKey
import com.google.crypto.tink.aead.AesEaxParameters
import com.google.crypto.tink.aead.AesGcmKey
import com.google.crypto.tink.aead.AesGcmParameters
import com.google.crypto.tink.aead.AesGcmSivKey
import com.google.crypto.tink.aead.AesGcmSivParameters
import com.google.crypto.tink.aead.ChaCha20Poly1305Key
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters
import com.google.crypto.tink.aead.XChaCha20Poly1305Key
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.mac.AesCmacKey
import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.proto.AesCmacKey as AesCmacKeyProto
import com.google.crypto.tink.proto.AesEaxKey as AesEaxKeyProto
import com.google.crypto.tink.proto.AesGcmKey as AesGcmKeyProto
import com.google.crypto.tink.proto.AesGcmSivKey as AesGcmSivKeyProto
import com.google.crypto.tink.proto.ChaCha20Poly1305Key as ChaCha20Poly1305KeyProto
import com.google.crypto.tink.proto.HmacKey as HmacKeyProto
import com.google.crypto.tink.proto.XChaCha20Poly1305Key as XChaCha20Poly1305KeyProto
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.util.SecretBytes
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

// Parses serialized keys for the key type selected by kind, and moves views above the system bars.
class KeyParser(
    val kind: Int,
) : OnApplyWindowInsetsListener {
    /**
     * The serialization's type URL must match the key type that kind selects, so a mismatch throws
     * before any bytes are read. The else branch takes every unlisted kind, so a parser built with
     * 9 or 10 for insets would try HMAC here.
     */
    fun parseKey(serialization: ProtoKeySerialization): Key {
        when (kind) {
            2 -> {
                // This access token is what lets SecretBytes.copyFrom accept the raw key material
                // further down.
                val provider = InsecureSecretKeyAccess.get()
                // This check sits outside the try, so its IllegalArgumentException reaches the
                // caller unchanged rather than being turned into GeneralSecurityException.
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.AesEaxKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters")
                }

                // Only InvalidProtocolBufferException is caught here. The GeneralSecurityException
                // and InvalidAlgorithmParameterException thrown inside (the latter a
                // GeneralSecurityException subclass) pass straight through with their own
                // messages.
                try {
                    // With an empty extension registry, no proto extensions are recognised. Bytes
                    // that are not a valid message throw InvalidProtocolBufferException, which the
                    // catch at the end of this branch handles.
                    val keyProto = AesEaxKeyProto.parseFrom(
                        serialization.value,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    // Any non-zero version is refused, so only the first key format is readable.
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // Starts as NO_PREFIX and is overwritten only when the prefix ordinal is 1, 2
                    // or 4.
                    var variant = AesEaxParameters.Variant.NO_PREFIX
                    val keySizeBytes = keyProto.keyValue.size()
                    // The size is the length of the stored key bytes. For example, a 20-byte value
                    // is rejected, while 24 bytes go on to build 192-bit AES parameters.
                    if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySizeBytes,
                            ),
                        )
                    }
                    val ivSizeBytes = keyProto.params.ivSize
                    // The IV size is read from the proto params, unlike the GCM branch where it is
                    // fixed. An unset params message reads as 0 and throws here.
                    if (ivSizeBytes != 12 && ivSizeBytes != 16) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                                ivSizeBytes,
                            ),
                        )
                    }
                    // The prefix type's ordinal picks the variant; ordinal 3 keeps the default
                    val outputPrefixType = serialization.outputPrefixType
                    // Ordinals 2 and 4 both give CRUNCHY. Ordinal 0, or anything past 4, throws,
                    // and the message reports the enum's proto number rather than its ordinal.
                    when (outputPrefixType.ordinal) {
                        1 -> {
                            variant = AesEaxParameters.Variant.TINK
                        }
                        2 -> {
                            variant = AesEaxParameters.Variant.CRUNCHY
                        }
                        3 -> {}
                        4 -> {
                            variant = AesEaxParameters.Variant.CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
                    }
                    // The tag size is fixed at 16 whatever the proto holds. For example, a 32-byte
                    // key with a 12-byte IV and ordinal 1 yields 256-bit EAX parameters with a
                    // 12-byte IV, a 16-byte tag and the TINK variant.
                    val p = AesEaxParameters.builder().setKeySizeBytes(keySizeBytes).setIvSizeBytes(ivSizeBytes).setTagSizeBytes(16).setVariant(variant).build()
                    val builder = AesEaxKey.builder()
                    builder.setParameters(p)
                    // The key bytes are copied into SecretBytes, which requires the access token
                    // fetched above.
                    builder.setKeyBytes(SecretBytes.copyFrom(keyProto.keyValue.toByteArray(), provider))
                    // This is null for keys without a prefix; build() checks it against the chosen
                    // variant.
                    builder.setIdRequirement(serialization.idRequirementOrNull)
                    return builder.build()
                } catch (e: InvalidProtocolBufferException) {
                    // The original proto exception is not chained, so only this message describes
                    // the failure.
                    throw GeneralSecurityException("Parsing AesEaxcKey failed")
                }
            }
            3 -> {
                val provider = InsecureSecretKeyAccess.get()
                // Same rule as the EAX branch: a wrong URL escapes as IllegalArgumentException,
                // not GeneralSecurityException.
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.AesGcmKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
                }

                try {
                    val keyProto = AesGcmKeyProto.parseFrom(
                        serialization.value,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    // Version must be 0, exactly as in every other branch.
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // As in EAX, the default stays in place for prefix ordinal 3.
                    var variant = AesGcmParameters.Variant.NO_PREFIX
                    val mKeySizeBytes = keyProto.keyValue.size()
                    // GCM accepts the same three AES key lengths as EAX.
                    if (mKeySizeBytes != 16 && mKeySizeBytes != 24 && mKeySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                mKeySizeBytes,
                            ),
                        )
                    }
                    val outputPrefixType = serialization.outputPrefixType
                    // Uses the same ordinal-to-variant mapping as the EAX branch.
                    when (outputPrefixType.ordinal) {
                        1 -> {
                            variant = AesGcmParameters.Variant.TINK
                        }
                        2 -> {
                            variant = AesGcmParameters.Variant.CRUNCHY
                        }
                        3 -> {}
                        4 -> {
                            variant = AesGcmParameters.Variant.CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
                    }
                    // Both the IV size (12) and the tag size (16) are fixed, so only the key
                    // length and prefix come from the serialization. For example, a 16-byte key
                    // with ordinal 1 builds 128-bit GCM parameters with the TINK variant.
                    val mParameters = AesGcmParameters.builder().setKeySizeBytes(mKeySizeBytes).setIvSizeBytes(12).setTagSizeBytes(16).setVariant(variant).build()
                    val builder = AesGcmKey.builder()
                    builder.setParameters(mParameters)
                    builder.setKeyBytes(SecretBytes.copyFrom(keyProto.keyValue.toByteArray(), provider))
                    builder.setIdRequirement(serialization.idRequirementOrNull)
                    return builder.build()
                } catch (e: InvalidProtocolBufferException) {
                    // Only proto decoding failures are rewritten here; size and prefix errors keep
                    // their own messages.
                    throw GeneralSecurityException("Parsing AesGcmKey failed")
                }
            }
            4 -> {
                val provider = InsecureSecretKeyAccess.get()
                // The type URL is checked before parsing, as in the other branches.
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.AesGcmSivKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
                }

                try {
                    val keyProto = AesGcmSivKeyProto.parseFrom(
                        serialization.value,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // NO_PREFIX remains when the prefix ordinal is 3.
                    var variant = AesGcmSivParameters.Variant.NO_PREFIX
                    val keySizeBytes = keyProto.keyValue.size()
                    // GCM-SIV takes only 16 or 32 bytes, so a 24-byte key that the GCM branch
                    // accepts is rejected here.
                    if (keySizeBytes != 16 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                                keySizeBytes,
                            ),
                        )
                    }
                    val outputPrefixType = serialization.outputPrefixType
                    when (outputPrefixType.ordinal) {
                        1 -> {
                            variant = AesGcmSivParameters.Variant.TINK
                        }
                        2 -> {
                            variant = AesGcmSivParameters.Variant.CRUNCHY
                        }
                        3 -> {}
                        4 -> {
                            variant = AesGcmSivParameters.Variant.CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
                    }
                    // Only the key size and variant are set; this branch configures no IV or tag
                    // size.
                    val p = AesGcmSivParameters.builder().setKeySizeBytes(keySizeBytes).setVariant(variant).build()
                    val builder = AesGcmSivKey.builder()
                    builder.setParameters(p)
                    builder.setKeyBytes(SecretBytes.copyFrom(keyProto.keyValue.toByteArray(), provider))
                    builder.setIdRequirement(serialization.idRequirementOrNull)
                    return builder.build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesGcmSivKey failed")
                }
            }
            5 -> {
                val provider = InsecureSecretKeyAccess.get()
                // The ChaCha20-Poly1305 URL is required; anything else throws outside the try.
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
                }
                try {
                    val keyProto = ChaCha20Poly1305KeyProto.parseFrom(
                        serialization.value,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // This is declared without a value. Every accepted ordinal assigns it and the
                    // else throws, so it is always set before create.
                    var variant: ChaCha20Poly1305Parameters.Variant
                    val outputPrefixType2 = serialization.outputPrefixType
                    // Unlike the AES branches there is no default, so ordinal 3 assigns NO_PREFIX
                    // explicitly.
                    when (outputPrefixType2.ordinal) {
                        1 -> {
                            variant = ChaCha20Poly1305Parameters.Variant.TINK
                        }
                        2 -> {
                            variant = ChaCha20Poly1305Parameters.Variant.CRUNCHY
                        }
                        3 -> {
                            variant = ChaCha20Poly1305Parameters.Variant.NO_PREFIX
                        }
                        4 -> {
                            variant = ChaCha20Poly1305Parameters.Variant.CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType2.number)
                    }
                    // create takes the variant, the copied key bytes and the ID requirement in one
                    // call, with no separate parameters builder.
                    return ChaCha20Poly1305Key.create(
                        variant,
                        SecretBytes.copyFrom(
                            keyProto.keyValue
                                .toByteArray(),
                            provider,
                        ),
                        serialization.idRequirementOrNull,
                    )
                } catch (e: InvalidProtocolBufferException) {
                    // As in the other branches, the proto exception is replaced, not chained.
                    throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
                }
            }
            6 -> {
                val provider = InsecureSecretKeyAccess.get()
                // The XChaCha20-Poly1305 branch repeats the ChaCha steps with its own type URL and
                // key classes.
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
                }
                try {
                    val keyProto = XChaCha20Poly1305KeyProto.parseFrom(
                        serialization.value,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: XChaCha20Poly1305Parameters.Variant
                    val outputPrefixType2 = serialization.outputPrefixType
                    // Ordinals map exactly as in the ChaCha branch, with an explicit NO_PREFIX for
                    // 3.
                    when (outputPrefixType2.ordinal) {
                        1 -> {
                            variant = XChaCha20Poly1305Parameters.Variant.TINK
                        }
                        2 -> {
                            variant = XChaCha20Poly1305Parameters.Variant.CRUNCHY
                        }
                        3 -> {
                            variant = XChaCha20Poly1305Parameters.Variant.NO_PREFIX
                        }
                        4 -> {
                            variant = XChaCha20Poly1305Parameters.Variant.CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: ${outputPrefixType2.number}")
                    }
                    // The key is built directly from the variant, the copied bytes and the ID
                    // requirement, as with ChaCha.
                    return XChaCha20Poly1305Key.create(
                        variant,
                        SecretBytes.copyFrom(
                            keyProto.keyValue
                                .toByteArray(),
                            provider,
                        ),
                        serialization.idRequirementOrNull,
                    )
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
                }
            }
            12 -> {
                // CMAC parsing lives in its own method.
                return parseAesCmacKey(serialization)
            }
            else -> {
                // Reached for every kind not listed above, including the insets kinds 9 and 10.
                val provider = InsecureSecretKeyAccess.get()
                // The type URL check is outside the try, so this exception is not converted by the
                // IllegalArgumentException catch below.
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.HmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
                }

                try {
                    val keyProto = HmacKeyProto.parseFrom(
                        serialization.value,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // The NO_PREFIX set on the next line is replaced later by the converted output
                    // prefix type.
                    val parametersBuilder = HmacParameters.builder()
                    parametersBuilder.setVariant(HmacParameters.Variant.NO_PREFIX)
                    // Key size comes from the stored bytes, while tag size and hash come from
                    // params. The variant then replaces the NO_PREFIX set just above.
                    parametersBuilder.setKeySizeBytes(keyProto.keyValue.size())
                    // The tag size and hash are not range-checked here; any invalid combination is
                    // left for build() to reject.
                    parametersBuilder.setTagSizeBytes(keyProto.params.tagSize)
                    parametersBuilder.setHashType(HmacFormat.hmacHashTypeToHashType(keyProto.params.hash))
                    // The variant comes from HmacFormat's conversion of the prefix type instead of
                    // the ordinal switch used by the AEAD branches.
                    parametersBuilder.setVariant(HmacFormat.outputPrefixTypeToVariant(serialization.outputPrefixType))
                    val p = parametersBuilder.build()
                    val builder = HmacKey.builder()
                    builder.setParameters(p)
                    builder.setKeyBytes(SecretBytes.copyFrom(keyProto.keyValue.toByteArray(), provider))
                    builder.setIdRequirement(serialization.idRequirementOrNull)
                    // The key bytes' length matches the parameters by construction, since the key
                    // size was taken from those same bytes.
                    return builder.build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                }
            }
        }
    }

    /**
     * Follows the same sequence as the HMAC branch, but adds an explicit tag-size range check and
     * uses the CMAC builder's setAesKeyBytes.
     */
    private fun parseAesCmacKey(
        serialization: ProtoKeySerialization,
    ): Key {
        val provider = InsecureSecretKeyAccess.get()
        // A mismatched type URL throws before the try, so it stays an IllegalArgumentException.
        if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
            throw IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters")
        }

        try {
            val keyProto = AesCmacKeyProto.parseFrom(
                serialization.value,
                ExtensionRegistryLite.getEmptyRegistry(),
            )
            // Version 0 is the only version accepted, as in every other key type.
            if (keyProto.version != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val parametersBuilder = AesCmacParameters.builder()
            parametersBuilder.setVariant(AesCmacParameters.Variant.NO_PREFIX)
            // Key size comes from the key bytes. NO_PREFIX above stays only until the prefix
            // type is converted below.
            parametersBuilder.setKeySizeBytes(keyProto.keyValue.size())
            val tagSizeBytes = keyProto.params.tagSize
            // The bounds are inclusive: 10 and 16 pass, while 9 or 17 throw with the offending
            // size in the message.
            if (tagSizeBytes < 10 || 16 < tagSizeBytes) {
                throw GeneralSecurityException("Invalid tag size for AesCmacParameters: " + tagSizeBytes)
            }
            parametersBuilder.setTagSizeBytes(tagSizeBytes)
            // CmacFormat converts the prefix type, replacing the NO_PREFIX placeholder.
            parametersBuilder.setVariant(CmacFormat.outputPrefixTypeToVariant(serialization.outputPrefixType))
            val p = parametersBuilder.build()
            val builder = AesCmacKey.builder()
            builder.setParameters(p)
            // The CMAC builder names its key setter setAesKeyBytes rather than setKeyBytes.
            builder.setAesKeyBytes(SecretBytes.copyFrom(keyProto.keyValue.toByteArray(), provider))
            builder.setIdRequirement(serialization.idRequirementOrNull)
            return builder.build()
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        } catch (e: IllegalArgumentException) {
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        }
    }

    /**
     * Sets the bottom margin from the system bar inset and returns the insets unchanged, so they
     * are not consumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 7 selects the system bar insets
        val systemBars = insets.getInsets(7)
        // This cast throws if the view's layout params are not margin params, so the view must sit
        // in a parent that supplies them.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        when (kind) {
            // Kinds 9 and 10 add a fixed 30 on top of the inset, so a 48-pixel bar gives a
            // 78-pixel margin; every other kind gets exactly the inset.
            9, 10 -> params.bottomMargin = systemBars.bottom + 30
            else -> params.bottomMargin = systemBars.bottom
        }
        // Reassigning the params requests a new layout, so the changed margin is applied.
        view.layoutParams = params
        return insets
    }
}
