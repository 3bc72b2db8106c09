/*
 * Restricts sign-in to the UAE, CN and COM data centres in the live environment, then opens the
 * SDK account chooser; the block itself sends nothing, so any values come through TokenCallback,
 * which holds the producer scope.
 */
package account.flows

import account.flows.AuthManager.authSDK
import androidx.fragment.app.FragmentActivity
import com.zoho.accounts.zohoaccounts.EnvironmentType
import com.zoho.accounts.zohoaccounts.ZIAMDC
import com.zoho.accounts.zohoaccounts.ZIAMLoginModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun accountChooserFlow(activity: FragmentActivity) : Flow<Any?> = callbackFlow {
    val LIST_DC: ArrayList<ZIAMLoginModel> = ArrayList()
    LIST_DC.add(
        ZIAMLoginModel(
            ZIAMDC.UAE, null, hashMapOf("hide_fs" to "true")
        )
    )
    LIST_DC.add(
        ZIAMLoginModel(
            ZIAMDC.CN, null, hashMapOf("hide_fs" to "true")
        )
    )
    LIST_DC.add(
        ZIAMLoginModel(
            ZIAMDC.COM, null, hashMapOf("hide_fs" to "true")
        )
    )

    authSDK.setSupportedDC(LIST_DC, EnvironmentType.LIVE)

    authSDK.presentAccountChooser(activity, TokenCallback(0, this))

    // Holds the flow open until it is cancelled or closed.
    awaitClose()
}
