/*
 * Resumes a waiting coroutine with an OK IAMToken built from field a of the response. The response
 * must be an X3.j_2 or the cast throws, and inactive continuations are left alone.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.CancellableContinuation

internal class RequestIntegrityTokenListener(private val cont: CancellableContinuation<IAMToken>?) :
  Function1<X3.b_2, Unit> {
  override fun invoke(response: X3.b_2) {
    if (cont!!.isActive) cont.resumeWith(
      Result.success(
        IAMToken(
          (response as X3.j_2).a,
          IAMErrorCodes.OK
        )
      )
    )
  }
}
