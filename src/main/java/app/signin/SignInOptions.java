/*
 * Immutable options value with an enabled flag and an account name, read from an OptionsBuilder;
 * DEFAULT has enabled set to false.
 */
package app.signin;

import common.OptionsBuilder;

import options.ApiOptions;

import util.ObjectHelper;

import java.util.Arrays;

public final class SignInOptions implements ApiOptions {

    public static final SignInOptions DEFAULT;

    public final String accountName;

    public final boolean enabled;

    static {
        OptionsBuilder builder = new OptionsBuilder(1, false);
        // The constructor unboxes this field, so it must be non-null before construction.
        builder.enabled = Boolean.FALSE;
        DEFAULT = new SignInOptions(builder);
    }

    public SignInOptions(OptionsBuilder builder) {
        enabled = (Boolean) builder.enabled;
        accountName = (String) builder.accountName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignInOptions)) {
            return false;
        }
        SignInOptions googleSignInOptions = (SignInOptions) obj;
        // Two options are equal when their enabled flags and account names match.
        return ObjectHelper.equal(null, null)
                && enabled == googleSignInOptions.enabled
                && ObjectHelper.equal(accountName, googleSignInOptions.accountName);
    }

    @Override
    public final int hashCode() {
        // Hashes the same fields that equals compares, so equal options share a hash.
        return Arrays.hashCode(new Object[]{null, enabled, accountName});
    }
}
