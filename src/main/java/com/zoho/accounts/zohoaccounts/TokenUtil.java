/*
 * Finds the Android account that matches an app user, removes users from local storage and the
 * current session, and does the time arithmetic for token expiry. The lookup tries the account
 * type from getSsoPackageName(TRUE) matched on the account-manager name first, then the type from
 * getSsoPackageName(FALSE) matched on email. Expiry times are read from account user data as epoch
 * milliseconds and can be pulled earlier by a fixed offset.
 */
package com.zoho.accounts.zohoaccounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class TokenUtil {
    /**
     * Names are compared ignoring case, and the first match wins; any failure from AccountManager
     * is logged and treated as no match, returning null.
     */
    private static Account getAccountFromAccountManager(Context context, String accTypePackageName, String accNameToSearch) {
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType(accTypePackageName);
            for (Account account : accounts) {
                if (account.name.equalsIgnoreCase(accNameToSearch)) {
                    return account;
                }
            }
        } catch (Exception e) {
            LogUtil.sendLogs(e, context);
        }
        return null;
    }

    /**
     * A null result means neither account type holds a matching account.
     */
    public static Account getAccountFromAccountManager(Context context, UserTable userTable) {
        Account account = getAccountFromAccountManager(context, IAMConfig.getInstance().getSsoPackageName(Boolean.TRUE), userTable.getAccountManagerAccName());

        if (account == null) {
            account = getAccountFromAccountManager(context, IAMConfig.getInstance().getSsoPackageName(Boolean.FALSE), userTable.email);
        }

        return account;
    }

    public static Account getAccountFromAccountManager(Context context, UserData userTable) {
        Account account = getAccountFromAccountManager(context, IAMConfig.getInstance().getSsoPackageName(Boolean.TRUE), userTable.getAccountManagerAccName());

        if (account == null) {
            account = getAccountFromAccountManager(context, IAMConfig.getInstance().getSsoPackageName(Boolean.FALSE), userTable.getEmail());
        }

        return account;
    }

    private static void deleteAndRemoveGuestUser(Context context, ZohoUser currentUser){
        DBHelper.getInstance(context).deleteUser(currentUser.getUser().ZUID);
        currentUser.invalidateCache(context);
        Util.removeCurrentUser(currentUser, context);
    }

    private static void deleteAndRemoveSsoUser(Context context, ZohoUser currentUser){
        DBHelper.getInstance(context).deleteUser(currentUser.getUser().ZUID);
        currentUser.invalidateCache(context);
        Util.removeCurrentUser(currentUser, context);
    }

    /**
     * Either branch deletes the database row by ZUID, then clears the user's cached data, then
     * removes the user as the current user.
     */
    public static void deleteAndRemoveUser(Context context, ZohoUser currentUser){
        if(currentUser.getUser().isSsoAccount()){
            deleteAndRemoveSsoUser(context, currentUser);
        } else {
            deleteAndRemoveGuestUser(context, currentUser);
        }
    }

    /**
     * The user data under authTokenType holds the expiry as an epoch-millisecond string; for
     * example, an expiry of 1,000,000 with a current time of 400,000 gives 600,000. A past expiry
     * gives a negative result, and a missing or non-numeric value gives 0.
     */
    public static Long getMilliSecondsRemaining(Context context, Account account, AccountManager accountManager, String authTokenType) {
        try {
            String expiryTime = accountManager.getUserData(account, authTokenType);
            return Long.parseLong(expiryTime) - System.currentTimeMillis();
        } catch (Exception e) {
            LogUtil.sendLogs(e, context);
        }
        return 0L;
    }
    /**
     * Subtracts 420,000 ms (seven minutes) so that a token counts as expired early; for example,
     * 3,600,000 becomes 3,180,000.
     */
    public static Long offSetIfNeeded(Long expireInOrExpireAt, Boolean needsOffset){
        if(needsOffset){
            return expireInOrExpireAt - 420000L;
        }
        return expireInOrExpireAt;
    }

}
