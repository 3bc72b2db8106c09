/*
 * Holds one static API definition, built once at class initialization from a sign-in callbacks
 * object and a logger.
 */
package app.signin;

import common.ApiDefinition;

import shared.Logger;

public abstract class SignInApis {
    public static final ApiDefinition GoogleSignInApi;

    static {
        Logger logger = new Logger(9);
        SignInCallbacks callbacks = new SignInCallbacks(1);
        GoogleSignInApi = new ApiDefinition("Auth.GOOGLE_SIGN_IN_API", callbacks, logger);
    }
}
