/*
 * Shows the data-centre switch sheet inside a transparent, edge-to-edge activity. When a row is
 * picked, it stores that entry's base URL and login model in the IAMConfig builder, then starts
 * ChromeTabActivity with the same url_for extra (-1 if none was passed). The sheet is created with
 * launchedFromWebView false, so dismissing it also finishes this activity.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

internal class BottomSheetHostActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the status and navigation bars; the insets listener below puts
        // back vertical padding equal to the bar heights.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            applyWindowInsets(v, insets)
        }

        window.setBackgroundDrawableResource(android.R.color.transparent)
        val urlFor = intent.getIntExtra("com.zoho.accounts.url_for", -1)
        val finalIntent = Intent(this, ChromeTabActivity::class.java)
        finalIntent.putExtra("com.zoho.accounts.url_for", urlFor)
        DCSwitchBottomSheet.newInstance(urlFor)
            .apply {
                setOnItemClickListener { selectedItem ->
                    run {
                        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(selectedItem.ziamdc.url)
                        IAMConfig.Builder.getBuilder().setCurrentZIAMLoginModel(selectedItem)
                        // The new-task and clear-top flags are set on the shared intent just
                        // before launch, so the intent built before the sheet opens carries only
                        // the url_for extra until a row is chosen.
                        finalIntent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        ChromeTabUtil().startActivityOfChromeTab(finalIntent, this@BottomSheetHostActivity)
                    }
                }
            }
            .show(supportFragmentManager, "dc_switch_bottom_sheet")
    }

    companion object {
        /**
         * Keeps the view's own left and right padding and sets only top and bottom, e.g. a 24px
         * status bar and 48px navigation bar give top 24 and bottom 48; the insets are returned
         * unconsumed.
         */
        private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = v.paddingLeft,
                top = systemBars.top,
                right = v.paddingRight,
                bottom = systemBars.bottom
            )
            return insets
        }
    }
}
