/*
 * Lists the SDK's error codes, each with a readable description. Each constant is one shared
 * instance for the whole process, so the trace, description and zuid set on it are seen by every
 * holder of that constant until the next set.
 */
package com.zoho.accounts.zohoaccounts;

/** Error codes of the accounts SDK; a code carries the trace, description and zuid of its last use. */
public enum IAMErrorCodes {
    OK("Success"),
    NETWORK_ERROR("Network error"),
    SSL_ERROR("SSL error"),
    iam_network_response_error("Invalid network response"),
    general_error("General error"),
    no_user("No user"),
    invalid_mobile_code("Invalid refresh token"),
    unconfirmed_user("Unconfirmed user"),
    inactive_refreshtoken("Inactive refresh token"),
    invalid_client_secret("Invalid client secret"),
    invalid_authtoken("Invalid auth token"),
    INVALID_OAUTHTOKEN("Invalid OAuth token"),
    UNAUTHORISED_USER("Unauthorised user"),
    app_signature_failed("App signature mismatch"),
    user_cancelled("User cancelled"),
    user_already_logged_in("User already logged in"),
    close_account("Account closed"),
    scope_enhancement_failed("Scope enhancement failed"),
    scope_already_enhanced("Scope already enhanced"),
    remote_token_error("Remote token error"),
    device_verification_failed("Device verification failed"),
    seamless_enhance_failed("Seamless enhance failed"),
    federated_sign_in_failed("Federated sign-in failed"),
    google_sign_in_failed("Google sign-in failed"),
    no_pending_notification("No pending notification"),
    user_cancelled_dc_selection("User cancelled data centre selection");

    /**
     * Not final: setDescription replaces the text given in the constant's declaration for all
     * later readers.
     */
    private String description;
    private Throwable trace;
    /**
     * Set by whoever reports the error; null until then.
     */
    private String zuid;

    IAMErrorCodes(String description) {
        this.description = description;
    }

    /**
     * Returns the constant's declared name, such as "no_user", not the description.
     */
    public String getName() {
        return name();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Throwable getTrace() {
        return trace;
    }

    public void setTrace(Throwable trace) {
        this.trace = trace;
    }

    public String getZuid() {
        return zuid;
    }

    /**
     * As with the other setters, this changes the shared constant, so two errors of the same code
     * reported together keep only the last zuid.
     */
    public void setZuid(String zuid) {
        this.zuid = zuid;
    }
}
