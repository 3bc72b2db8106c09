package com.zoho.accounts.zohoaccounts.listener;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;

/** Told whether the device details reached the accounts server. */
public interface UpdateDeviceDetailListener {
    void onSuccess(String message);

    void onFailure(IAMErrorCodes errorCodes);
}
