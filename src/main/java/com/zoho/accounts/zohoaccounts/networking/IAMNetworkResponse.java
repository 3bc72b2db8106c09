package com.zoho.accounts.zohoaccounts.networking;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;

import okhttp3.Headers;

import org.json.JSONObject;

/** The outcome of an accounts request: the parsed JSON body, or the error and its exception. */
public class IAMNetworkResponse {
    public boolean isSuccess;
    public JSONObject response;
    public Headers headers;
    public IAMErrorCodes iamErrorCodes;
    public Exception exception;
}
