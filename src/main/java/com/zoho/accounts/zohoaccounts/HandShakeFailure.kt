/*
 * Reports a handshake failure using the error code mapped from the header_error header.
 */
package com.zoho.accounts.zohoaccounts

private suspend fun notifyHandShakeFailure(callBack: HandShakeHandler?, header: HashMap<String, String>) {
    callBack?.onFailure(Util.getErrorCode(header["header_error"]))
}
