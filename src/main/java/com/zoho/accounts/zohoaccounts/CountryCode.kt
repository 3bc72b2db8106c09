package com.zoho.accounts.zohoaccounts

/** The data centres' country codes. */
enum class CountryCode {
    COM, CN, UAE
}
