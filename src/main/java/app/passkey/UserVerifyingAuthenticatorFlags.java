/*
 * Two static c_2 constants, each built from a snake_case name string and the long value 1.
 */
package app.passkey;

import K2.c_2;

public abstract class UserVerifyingAuthenticatorFlags {
    public static final c_2 passkeyAvailableForCredential = new c_2("is_user_verifying_platform_authenticator_available_for_credential", 1L);
    public static final c_2 platformAuthenticatorAvailable = new c_2("is_user_verifying_platform_authenticator_available", 1L);
}
