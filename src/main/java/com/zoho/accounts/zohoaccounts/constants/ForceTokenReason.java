package com.zoho.accounts.zohoaccounts.constants;

/** Why a token refresh is forced. */
public enum ForceTokenReason {
    INVALID_OAUTH_TOKEN
}
