package com.zoho.accounts.zohoaccounts.constants;

/** Providers whose tokens the accounts server takes for a federated sign-in. */
public enum FSProviders {
    GOOGLE
}
