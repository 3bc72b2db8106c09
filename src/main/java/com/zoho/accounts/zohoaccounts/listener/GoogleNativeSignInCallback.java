package com.zoho.accounts.zohoaccounts.listener;

import com.zoho.accounts.zohoaccounts.IAMTokenCallback;

/** Receives the outcome of a sign-in through Google's native (credential manager) flow. */
public abstract class GoogleNativeSignInCallback extends IAMTokenCallback {
}
