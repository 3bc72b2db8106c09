package com.zoho.accounts.zohoaccounts.constants;

/** Identity providers whose sign-in page the accounts server can show. */
public enum IDPProvider {
    GOOGLE
}
