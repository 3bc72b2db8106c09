/*
 * Describes the sign-in data centres, each an accounts URL with a display name and country code,
 * and finds them by URL or by the name shown to users. The companion holds the supported list,
 * which starts as the three built-in entries and can only be reassigned inside the class. Every
 * lookup and name list reads that list at call time.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.mail.task.R
import android.content.Context
import androidx.annotation.StringRes

data class ZIAMDC(
    var url: String,
    @StringRes val displayNameResId:Int,
    val countryCode: CountryCode,
    val displayNameStringOneAuth:String? = null
) {
    companion object{
         val COM = ZIAMDC("https://accounts.zoho.com", R.string.common_sso_dc_display_name_global, CountryCode.COM,null)
         val CN = ZIAMDC("https://accounts.zoho.com.cn", R.string.common_sso_dc_display_name_china, CountryCode.CN,null)
         val UAE = ZIAMDC("https://accounts.zoho.ae", R.string.common_sso_dc_display_name_uae, CountryCode.UAE,null)

        private val defaultList = listOf(COM,CN,UAE)


        /*
        * Data centres supported by ZIAM, starting with the built-in list
         */
        var supportedDCs = defaultList
            private set

        /*
        * Use the supported data centres to get a list of their display names
        */
    fun getSupportedDCNames(context: Context): List<String> {
            return supportedDCs.map {
                it.getDisplayName(context)
            }
        }

        fun fromUrl(url:String?):ZIAMDC?{
            return supportedDCs.firstOrNull {
                // Matching ignores case, so a URL that differs only in letter case still finds its
                // centre; a null or unknown URL gives null.
                it.url.equals(url,ignoreCase = true)
            }
        }

        fun fromDisplayName(context: Context,displayName: String?):ZIAMDC?{
            return supportedDCs.firstOrNull {
                val dcName = it.getDisplayName(context)
                dcName.equals(displayName,ignoreCase = true)
            }
        }

        fun allDisplayNames(context: Context): List<String> {
            return supportedDCs.map { it.getDisplayName(context) }
        }

    }

    fun getDisplayName(context: Context): String {
        // The OneAuth string is used only when running as OneAuth and that string is set;
        // otherwise the string resource is read through the context.
        return if (Util.isOneAuth(context) && displayNameStringOneAuth !=null) {
            displayNameStringOneAuth
        } else {
            context.getString(displayNameResId)
        }
    }

}
