package com.zoho.accounts.zohoaccounts.constants;

/** Resource types the SDK looks up in the app by name. */
public enum ResourceType {
    string
}
