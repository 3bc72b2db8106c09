/*
 * Pairs a data centre with an optional sign-up URL and login parameters; two models are equal when
 * their centres share a country code, which matches the hash.
 */
package com.zoho.accounts.zohoaccounts

class ZIAMLoginModel(
    val ziamdc: ZIAMDC,
    var signUPURL: String? = null,
    map: HashMap<String, String>? = null
) {
    val loginParams = map ?: hashMapOf()

    override fun equals(other: Any?): Boolean {
        if (other is ZIAMLoginModel) {
            return this.ziamdc.countryCode == other.ziamdc.countryCode
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return ziamdc.countryCode.hashCode()
    }

    fun isSignUpSupported(): Boolean {
        return !signUPURL.isNullOrEmpty()
    }

}
