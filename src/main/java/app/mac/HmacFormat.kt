/*
 * Holds two fixed lookup tables that turn HMAC key proto enums into HmacParameters values; both
 * are built once, when the object is first used.
 */
package app.mac

import com.google.crypto.tink.internal.EnumTypeProtoConverter
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.OutputPrefixType

// Maps the HMAC key proto's enums to Tink's HmacParameters types; unknown values throw GeneralSecurityException.
object HmacFormat {
    /**
     * RAW maps to NO_PREFIX; a prefix type not added here, such as UNKNOWN_PREFIX, makes
     * fromProtoEnum throw.
     */
    private val variantConverter = EnumTypeProtoConverter.builder<OutputPrefixType, HmacParameters.Variant>()
        .add(OutputPrefixType.RAW, HmacParameters.Variant.NO_PREFIX)
        .add(OutputPrefixType.TINK, HmacParameters.Variant.TINK)
        .add(OutputPrefixType.LEGACY, HmacParameters.Variant.LEGACY)
        .add(OutputPrefixType.CRUNCHY, HmacParameters.Variant.CRUNCHY)
        .build()

    /**
     * Only SHA1 through SHA512 are mapped, so UNKNOWN_HASH has no HMAC counterpart and conversion
     * fails.
     */
    private val hashTypeConverter = EnumTypeProtoConverter.builder<HashType, HmacParameters.HashType>()
        .add(HashType.SHA1, HmacParameters.HashType.SHA1)
        .add(HashType.SHA224, HmacParameters.HashType.SHA224)
        .add(HashType.SHA256, HmacParameters.HashType.SHA256)
        .add(HashType.SHA384, HmacParameters.HashType.SHA384)
        .add(HashType.SHA512, HmacParameters.HashType.SHA512)
        .build()

    fun outputPrefixTypeToVariant(outputPrefixType: OutputPrefixType): HmacParameters.Variant =
        variantConverter.fromProtoEnum(outputPrefixType)

    /**
     * The result is always one of the five hash types listed above.
     */
    fun hmacHashTypeToHashType(hashType: HashType): HmacParameters.HashType =
        hashTypeConverter.fromProtoEnum(hashType)
}
