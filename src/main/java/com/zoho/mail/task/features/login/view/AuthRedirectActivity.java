/*
 * Handles the login redirect by passing this activity to the authentication SDK stored in
 * AuthManager. If no SDK has been set yet, the activity only runs the normal create.
 */
package com.zoho.mail.task.features.login.view;

import account.flows.AuthManager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;

public final class AuthRedirectActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IAMOAuth2SDK sdk = AuthManager.authSDK;
        // The SDK field can be null, so the redirect is ignored rather than failing.
        if (sdk != null) {
            sdk.handleRedirection(this);
        }
    }
}
