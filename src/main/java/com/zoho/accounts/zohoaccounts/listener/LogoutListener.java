package com.zoho.accounts.zohoaccounts.listener;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;

/** Told when a user was signed out and removed, or why not. */
public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(IAMErrorCodes errorCode);
}
