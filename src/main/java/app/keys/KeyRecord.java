/*
 * Immutable value holding a key's status, numeric id, type and prefix, with value equality over
 * all four fields and a readable toString.
 */
package app.keys;

import e4.KeyStatus;

import java.util.Objects;

public final class KeyRecord {
    public final KeyStatus status;
    public final int keyId;
    public final String keyType;
    public final String keyPrefix;

    public KeyRecord(KeyStatus keyStatus, int keyId, String keyType, String keyPrefix) {
        this.status = keyStatus;
        this.keyId = keyId;
        this.keyType = keyType;
        this.keyPrefix = keyPrefix;
    }

    @Override
    public final boolean equals(Object object) {
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(object instanceof KeyRecord)) {
            return false;
        }
        KeyRecord keyRecord = (KeyRecord)object;
        // status is compared with ==, while keyType and keyPrefix are compared by value with
        // equals.
        return this.status == keyRecord.status && this.keyId == keyRecord.keyId && this.keyType.equals(keyRecord.keyType) && this.keyPrefix.equals(keyRecord.keyPrefix);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, with keyId boxed, so equal records
        // always hash alike.
        return Objects.hash(new Object[]{this.status, this.keyId, this.keyType, this.keyPrefix});
    }

    @Override
    public final String toString() {
        // Example output: (status=X, keyId=7, keyType='t', keyPrefix='p').
        StringBuilder stringBuilder = new StringBuilder("(status=");
        stringBuilder.append((Object)this.status);
        stringBuilder.append(", keyId=");
        stringBuilder.append(this.keyId);
        stringBuilder.append(", keyType='");
        stringBuilder.append(this.keyType);
        stringBuilder.append("', keyPrefix='");
        stringBuilder.append(this.keyPrefix);
        stringBuilder.append("')");
        return stringBuilder.toString();
    }
}
