package com.zoho.accounts.zohoaccounts.constants;

/** Sizes of the profile photo. */
public enum ImageSize {
    original
}
