/*
 * Converts a key proto's OutputPrefixType into the matching AES-CMAC variant that Tink's parameter
 * objects use.
 */
package app.mac

import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.proto.OutputPrefixType
import java.security.GeneralSecurityException

// Maps the AES-CMAC key proto's output prefix type to Tink's AesCmacParameters variant.
object CmacFormat {
    fun outputPrefixTypeToVariant(outputPrefixType: OutputPrefixType): AesCmacParameters.Variant =
        when (outputPrefixType) {
            OutputPrefixType.TINK -> AesCmacParameters.Variant.TINK
            OutputPrefixType.CRUNCHY -> AesCmacParameters.Variant.CRUNCHY
            OutputPrefixType.LEGACY -> AesCmacParameters.Variant.LEGACY
            // RAW means no prefix. Every other value throws, and the message carries its proto
            // number.
            OutputPrefixType.RAW -> AesCmacParameters.Variant.NO_PREFIX
            else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
        }
}
