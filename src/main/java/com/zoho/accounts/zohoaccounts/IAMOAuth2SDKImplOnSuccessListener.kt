/*
 * Adapts a Kotlin lambda to a Play services OnSuccessListener, forwarding each task result
 * unchanged.
 */
package com.zoho.accounts.zohoaccounts

import com.google.android.gms.tasks.OnSuccessListener

internal class IAMOAuth2SDKImplOnSuccessListener(private val function: (Any?) -> Unit) : OnSuccessListener<Any> {
  override fun onSuccess(result: Any?) {
    function(result)
  }
}
