package app.taskdetail.ui

import android.view.View
import android.view.ViewGroup
import app.aead.ChaCha20Poly1305Key
import app.aead.EaxParameters
import app.aead.GcmParameters
import app.aead.GcmSivParameters
import app.aead.Variant
import app.aead.XChaCha20Poly1305Key
import app.common.KeyBindingBuilder
import app.crypto.Parameters
import app.crypto.Provider
import app.hmac.HmacParametersBuilder
import app.keys.KeyBuilder
import app.lifecycle.OnWindowInsetsListener
import app.lifecycle.WindowInsetsCompat2
import app.mac.CmacFormat
import app.mac.HmacFormat
import app.mac.MacVariant
import app.proto.AesCmacKeyProto
import app.proto.AesEaxKeyProto
import app.proto.AesGcmKeyProto
import app.proto.AesGcmSivKeyProto
import app.proto.ChaCha20Poly1305KeyProto
import app.proto.HmacKeyProto
import app.proto.OutputPrefixType
import app.proto.XChaCha20Poly1305KeyProto
import app.secrets.SecretUtil
import com.google.crypto.tink.internal.q_2
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

// Parses serialized keys for the key type selected by kind, and moves views above the system bars.
class KeyParser(
    val kind: Int,
) : OnWindowInsetsListener {
    /**
     * Each kind selects one key type. The type URL is checked outside the try, so a mismatch
     * escapes as IllegalArgumentException. Malformed proto bytes become GeneralSecurityException,
     * and only version 0 keys pass.
     */
    fun parseKey(serialization: q_2): Parameters {
        when (kind) {
            2 -> {
                val provider = Provider.INSTANCE
                if ((serialization.a as String) != "type.googleapis.com/google.crypto.tink.AesEaxKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters")
                }

                try {
                    val keyProto = AesEaxKeyProto.parseFrom(
                        serialization.c as ByteString,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant = Variant.EAX_NO_PREFIX
                    val keySizeBytes = keyProto.keyValue().size()
                    // Key size comes from the actual key bytes, not a declared field. Only
                    // AES-128/192/256 lengths pass, so a 20-byte key is rejected.
                    if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySizeBytes,
                            ),
                        )
                    }
                    val ivSizeBytes = keyProto.params().ivSize()
                    // The IV size is read from the key's params, and only 12 or 16 bytes is
                    // accepted.
                    if (ivSizeBytes != 12 && ivSizeBytes != 16) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                                ivSizeBytes,
                            ),
                        )
                    }
                    // The prefix type's ordinal picks the variant; ordinal 3 keeps the default
                    val outputPrefixType = serialization.e as OutputPrefixType
                    // Mapping goes by ordinal, so reordering OutputPrefixType constants changes
                    // which variant a key gets. Ordinals 2 and 4 both give the CRUNCHY variant,
                    // and any other ordinal, 0 included, throws.
                    when (outputPrefixType.ordinal) {
                        1 -> {
                            variant = Variant.EAX_TINK
                        }
                        2 -> {
                            variant = Variant.EAX_CRUNCHY
                        }
                        3 -> {}
                        4 -> {
                            variant = Variant.EAX_CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number())
                    }
                    // The tag size is always 16 bytes and is not read from the serialized key.
                    val p = EaxParameters(keySizeBytes, ivSizeBytes, 16, variant)
                    val builder = KeyBuilder(18, false)
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.parameters = p
                    // Key bytes are wrapped together with the provider before the builder takes
                    // them.
                    builder.keyBytes = SecretUtil.fromBytes(keyProto.keyValue().toByteArray(), provider)
                    // The cast to Int? lets an absent id pass through as null. A value of another
                    // type throws ClassCastException, which none of these catch blocks handle.
                    builder.idRequirement = serialization.f as Int?
                    return builder.buildEaxKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesEaxcKey failed")
                }
            }
            3 -> {
                val provider = Provider.INSTANCE
                if ((serialization.a as String) != "type.googleapis.com/google.crypto.tink.AesGcmKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
                }

                try {
                    val keyProto = AesGcmKeyProto.parseFrom(
                        serialization.c as ByteString,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant = Variant.GCM_NO_PREFIX
                    val mKeySizeBytes = keyProto.keyValue().size()
                    if (mKeySizeBytes != 16 && mKeySizeBytes != 24 && mKeySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                mKeySizeBytes,
                            ),
                        )
                    }
                    val outputPrefixType = serialization.e as OutputPrefixType
                    when (outputPrefixType.ordinal) {
                        1 -> {
                            variant = Variant.GCM_TINK
                        }
                        2 -> {
                            variant = Variant.GCM_CRUNCHY
                        }
                        3 -> {}
                        4 -> {
                            variant = Variant.GCM_CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number())
                    }
                    // IV and tag sizes are fixed at 12 and 16 bytes. No IV size is read from the
                    // proto.
                    val mParameters = GcmParameters(mKeySizeBytes, 12, 16, variant)
                    val builder = KeyBindingBuilder(18, false)
                    builder.second = null
                    builder.third = null
                    builder.first = mParameters
                    builder.second = SecretUtil.fromBytes(keyProto.keyValue().toByteArray(), provider)
                    builder.third = serialization.f as Int?
                    return builder.buildGcmKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesGcmKey failed")
                }
            }
            4 -> {
                val provider = Provider.INSTANCE
                if ((serialization.a as String) != "type.googleapis.com/google.crypto.tink.AesGcmSivKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
                }

                try {
                    val keyProto = AesGcmSivKeyProto.parseFrom(
                        serialization.c as ByteString,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant = Variant.GCM_SIV_NO_PREFIX
                    val keySizeBytes = keyProto.keyValue().size()
                    // GCM-SIV accepts 16 or 32 bytes, so a 24-byte key fails here even though the
                    // EAX and GCM branches allow it.
                    if (keySizeBytes != 16 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                                keySizeBytes,
                            ),
                        )
                    }
                    val outputPrefixType = serialization.e as OutputPrefixType
                    when (outputPrefixType.ordinal) {
                        1 -> {
                            variant = Variant.GCM_SIV_TINK
                        }
                        2 -> {
                            variant = Variant.GCM_SIV_CRUNCHY
                        }
                        3 -> {}
                        4 -> {
                            variant = Variant.GCM_SIV_CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number())
                    }
                    val p = GcmSivParameters(keySizeBytes, variant)
                    val builder = KeyBuilder(19, false)
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.parameters = p
                    builder.keyBytes = SecretUtil.fromBytes(keyProto.keyValue().toByteArray(), provider)
                    builder.idRequirement = serialization.f as Int?
                    return builder.buildGcmSivKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesGcmSivKey failed")
                }
            }
            5 -> {
                val provider = Provider.INSTANCE
                if ((serialization.a as String) != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
                }
                try {
                    val keyProto = ChaCha20Poly1305KeyProto.parseFrom(
                        serialization.c as ByteString,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // All four accepted ordinals assign a variant, so no default is needed. This
                    // branch reads no params and checks no key length itself.
                    var variant: Variant
                    val outputPrefixType2 = serialization.e as OutputPrefixType
                    when (outputPrefixType2.ordinal) {
                        1 -> {
                            variant = Variant.CHACHA_TINK
                        }
                        2 -> {
                            variant = Variant.CHACHA_CRUNCHY
                        }
                        3 -> {
                            variant = Variant.CHACHA_NO_PREFIX
                        }
                        4 -> {
                            variant = Variant.CHACHA_CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType2.number())
                    }
                    return ChaCha20Poly1305Key.create(
                        variant,
                        SecretUtil.fromBytes(
                            keyProto.keyValue()
                                .toByteArray(),
                            provider,
                        ),
                        serialization.f as Int?,
                    )
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
                }
            }
            6 -> {
                val provider = Provider.INSTANCE
                if ((serialization.a as String) != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
                }
                try {
                    val keyProto = XChaCha20Poly1305KeyProto.parseFrom(
                        serialization.c as ByteString,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // Same ordinal mapping as the ChaCha20Poly1305 branch, but with the XCHACHA
                    // variants.
                    var variant: Variant
                    val outputPrefixType2 = serialization.e as OutputPrefixType
                    when (outputPrefixType2.ordinal) {
                        1 -> {
                            variant = Variant.XCHACHA_TINK
                        }
                        2 -> {
                            variant = Variant.XCHACHA_CRUNCHY
                        }
                        3 -> {
                            variant = Variant.XCHACHA_NO_PREFIX
                        }
                        4 -> {
                            variant = Variant.XCHACHA_CRUNCHY
                        }
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: ${outputPrefixType2.number()}")
                    }
                    return XChaCha20Poly1305Key.create(
                        variant,
                        SecretUtil.fromBytes(
                            keyProto.keyValue()
                                .toByteArray(),
                            provider,
                        ),
                        serialization.f as Int?,
                    )
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
                }
            }
            12 -> {
                // The CMAC path is split out because it validates the tag size before building.
                return parseAesCmacKey(serialization)
            }
            else -> {
                // Every kind not listed above is parsed as an HMAC key.
                val provider = Provider.INSTANCE
                if ((serialization.a as String) != "type.googleapis.com/google.crypto.tink.HmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
                }

                try {
                    val keyProto = HmacKeyProto.parseFrom(
                        serialization.c as ByteString,
                        ExtensionRegistryLite.getEmptyRegistry(),
                    )
                    if (keyProto.version() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val parametersBuilder = HmacParametersBuilder()
                    parametersBuilder.keySizeBytes = null
                    parametersBuilder.tagSizeBytes = null
                    parametersBuilder.hashType = null
                    parametersBuilder.variant = MacVariant.HMAC_DEFAULT
                    // Key size comes from the stored bytes, while tag size and hash come from
                    // params. The variant then replaces the HMAC_DEFAULT set just above.
                    parametersBuilder.keySizeBytes = keyProto.keyValue().size()
                    parametersBuilder.tagSizeBytes = keyProto.params().tagSize()
                    parametersBuilder.hashType = HmacFormat.hmacHashTypeToHashType(keyProto.params().hash())
                    // The prefix type goes through HmacFormat here instead of the inline ordinal
                    // switch used by the AEAD branches.
                    parametersBuilder.variant = HmacFormat.outputPrefixTypeToVariant(serialization.e as OutputPrefixType)
                    val p = parametersBuilder.build()
                    val builder = KeyBuilder(22, false)
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.parameters = p
                    builder.keyBytes = SecretUtil.fromBytes(keyProto.keyValue().toByteArray(), provider)
                    builder.idRequirement = serialization.f as Int?
                    return builder.buildHmacKey()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                }
            }
        }
    }

    private fun parseAesCmacKey(
        serialization: q_2,
    ): Parameters {
        val provider = Provider.INSTANCE
        if ((serialization.a as String) != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
            throw IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters")
        }

        try {
            val keyProto = AesCmacKeyProto.parseFrom(
                serialization.c as ByteString,
                ExtensionRegistryLite.getEmptyRegistry(),
            )
            if (keyProto.version() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val parametersBuilder = KeyBindingBuilder(21, false)
            parametersBuilder.first = null
            parametersBuilder.second = null
            parametersBuilder.third = MacVariant.CMAC_DEFAULT
            // Key size comes from the key bytes. CMAC_DEFAULT above stays only until the prefix
            // type is converted below.
            parametersBuilder.setKeySizeBytes(keyProto.keyValue().size())
            val tagSizeBytes = keyProto.params().tagSize()
            // Tag size must be 10 to 16 bytes inclusive, so 9 or 17 is rejected before it reaches
            // the builder.
            if (tagSizeBytes < 10 || 16 < tagSizeBytes) {
                throw GeneralSecurityException("Invalid tag size for AesCmacParameters: " + tagSizeBytes)
            }
            parametersBuilder.second = tagSizeBytes
            // The variant is set last, after the tag size has been checked.
            parametersBuilder.third = CmacFormat.outputPrefixTypeToVariant(serialization.e as OutputPrefixType)
            val p = parametersBuilder.build()
            val builder = KeyBuilder(21, false)
            builder.keyBytes = null
            builder.idRequirement = null
            builder.parameters = p
            builder.keyBytes = SecretUtil.fromBytes(keyProto.keyValue().toByteArray(), provider)
            builder.idRequirement = serialization.f as Int?
            return builder.buildCmacKey()
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        } catch (e: IllegalArgumentException) {
            throw GeneralSecurityException("Parsing AesCmacKey failed")
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat2): WindowInsetsCompat2 {
        // 7 selects the system bar insets
        val systemBars = insets.impl.getInsets(7)
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        when (kind) {
            // Kinds 9 and 10 get 30 px of extra clearance. A 48 px bottom bar gives a 78 px
            // margin, while other kinds get exactly 48.
            9, 10 -> params.bottomMargin = systemBars.bottom + 30
            else -> params.bottomMargin = systemBars.bottom
        }
        // Reassigning layoutParams makes the view lay out again with the new margin.
        view.layoutParams = params
        // Insets are returned unchanged, so other handlers still receive them.
        return insets
    }
}
