/*
 * Value object pairing a nonce string with an optional cloud project number. equals needs equal
 * nonces and project numbers that are both null or equal, and hashCode mixes both with the
 * multiplier 1000003. The nonce must be non-null, or equals and hashCode throw
 * NullPointerException.
 */
package app.integrity;

public final class IntegrityTokenRequest {
    public final String nonce;
    public final Long cloudProjectNumber;

    public IntegrityTokenRequest(Long cloudProjectNumber, String nonce) {
        this.nonce = nonce;
        this.cloudProjectNumber = cloudProjectNumber;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof IntegrityTokenRequest) {
            IntegrityTokenRequest other = (IntegrityTokenRequest) o;
            if (this.nonce.equals(other.nonce)) {
                return this.cloudProjectNumber == null ? other.cloudProjectNumber == null : this.cloudProjectNumber.equals(other.cloudProjectNumber);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = nonce.hashCode() ^ 0xf4243;
        Long projectNumber = this.cloudProjectNumber;
        // Operator precedence makes this (projectHash ^ (i * 1000003)) * 1000003, with 0 standing
        // in for a null project number.
        return ((projectNumber == null ? 0 : projectNumber.hashCode()) ^ i * 1000003) * 1000003;
    }

    @Override
    public final String toString() {
        // Always ends with a fixed network=null entry before the closing brace.
        return ("IntegrityTokenRequest{nonce=" + nonce + ", cloudProjectNumber=" + cloudProjectNumber).concat(", network=null").concat("}");
    }
}
