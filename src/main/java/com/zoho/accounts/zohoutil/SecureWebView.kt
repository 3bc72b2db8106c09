/*
 * A WebView that rewrites the editor attributes of each input connection it creates, asking
 * keyboards for no suggestions and a visible-password text variation.
 */
package com.zoho.accounts.zohoutil

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView

class SecureWebView @JvmOverloads constructor(context : Context, attr : AttributeSet? = null, defStyle : Int = 0) :  WebView(context , attr , defStyle){

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        val connection=super.onCreateInputConnection(outAttrs)
        outAttrs?.let {
            // This replaces the whole inputType chosen by super; when outAttrs is null nothing is
            // changed.
            it.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

        return connection
    }

}
