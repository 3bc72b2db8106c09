/*
 * A mutable row of the user table whose fields are public and unchecked. isSsoAccount treats only
 * isOneAuth == 1 as true, so 0, 2 or -1 all read as false. The account manager name is the email,
 * as in UserData.
 */
package com.zoho.accounts.zohoaccounts;

/** A row of the SDK's user table. */
public class UserTable {
    public String ZUID;
    public String email;
    public String displayName;
    public int isOneAuth;
    public String location;
    public String currentScopes;
    public String baseUrl;
    public int signedIn;
    public String locale;
    public String gender;
    public String firstName;
    public String lastName;
    public String timeZone;
    public long profilePicUpdatedTime;
    public long profileUpdatedTime;
    public String appLockStatus;
    public boolean mfaWithBioMetricConfigured;
    public boolean mfaSetupCompleted;
    public String locationMeta;

    public boolean isSsoAccount() {
        return isOneAuth == 1;
    }

    public String getAccountManagerAccName() {
        return email;
    }
}
