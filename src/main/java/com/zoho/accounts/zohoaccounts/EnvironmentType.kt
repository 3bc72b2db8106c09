package com.zoho.accounts.zohoaccounts

/** The accounts environment the data centres belong to. */
enum class EnvironmentType {
    LIVE
}
