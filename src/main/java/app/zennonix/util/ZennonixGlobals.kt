/*
 * Holds process-wide shared state: a mutable database reference, fixed release descriptors, and a
 * factory for an activity context that uses the module's chosen locale.
 */
package app.zennonix.util

import android.app.Activity
import android.content.Context
import android.os.LocaleList
import com.zoho.zennonix.core.ZennonixDB

internal object ZennonixGlobals {
    var zennonixDb: ZennonixDB? = null

    /**
     * Each constant links to its neighbours, e.g. RELEASE_1 has next 2 and previous 0.
     */
    class ReleaseInfo(val release: Int, val nextRelease: Int, val previousRelease: Int)

    val RELEASE_1 = ReleaseInfo(1, 2, 0)
    val RELEASE_2 = ReleaseInfo(2, 3, 1)
    val RELEASE_3 = ReleaseInfo(3, 4, 2)
    val RELEASE_4 = ReleaseInfo(4, 5, 3)
    val RELEASE_5 = ReleaseInfo(5, 6, 4)
    val RELEASE_6 = ReleaseInfo(6, 7, 5)
    val RELEASE_7 = ReleaseInfo(7, 8, 6)
    val RELEASE_8 = ReleaseInfo(8, 9, 7)
    val RELEASE_9 = ReleaseInfo(9, 10, 8)

    fun createLocalizedContext(context: Activity): LocalizedContext {
        var tempContext: Context = context
        /**
         * With a locale set, this changes the process default LocaleList and edits the activity's
         * own Configuration object before deriving a new context; with no locale, the activity is
         * wrapped unchanged.
         */
        ZennonixModule.locale?.let { locale ->
            val config = context.resources.configuration
            val newLocaleList = LocaleList(locale)
            LocaleList.setDefault(newLocaleList)
            config.setLocales(newLocaleList)
            tempContext = context.createConfigurationContext(config)
        }
        return LocalizedContext(tempContext)
    }
}
