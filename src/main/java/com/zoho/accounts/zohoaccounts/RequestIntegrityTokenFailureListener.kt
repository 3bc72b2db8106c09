/*
 * Turns a task failure into a device_verification_failed IAMToken that carries the exception as
 * its trace. The waiting coroutine is resumed with it as a normal success, not as an exception,
 * and only while still active.
 */
package com.zoho.accounts.zohoaccounts

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation

internal class RequestIntegrityTokenFailureListener(private val cont: CancellableContinuation<IAMToken>?) :
  OnFailureListener {
  override fun onFailure(exception: Exception) {
    IAMErrorCodes.device_verification_failed.apply { setTrace(exception) }.let {
      if (cont!!.isActive) cont.resumeWith(
        Result.success(IAMToken(it))
      )
    }
  }
}
