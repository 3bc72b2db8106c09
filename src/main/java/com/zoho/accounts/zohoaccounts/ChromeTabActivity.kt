package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/** Opens an accounts page in the browser; the page's redirect comes back through handleRedirection. */
class ChromeTabActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IAMOAuth2SDKImpl.urlFor = intent.getIntExtra("com.zoho.accounts.url_for", IAMOAuth2SDKImpl.URL_FOR_LOGIN)
        val url = intent.getStringExtra("com.zoho.accounts.url")
            ?: URLUtils.getIAMOAuthURL(this, IAMConfig.getInstance().initScopes, null)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        finish()
    }
}
