/*
 * Returns the given token unchanged, without any resolution step.
 */
package com.zoho.accounts.zohoaccounts

private suspend fun resolveIntegrityToken(finalNonce: IAMToken): IAMToken = finalNonce
