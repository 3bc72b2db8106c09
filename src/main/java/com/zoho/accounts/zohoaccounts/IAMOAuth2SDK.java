/*
 * Declares what the app calls: set-up, the sign-in screens, the redirect back from the browser,
 * the current user, token fetch and repair, sign-out and account closing. getInstance hands out
 * the one implementation. The app sets up first with init, then starts sign-in and passes the
 * browser's redirect to handleRedirection, after which it asks for tokens with getToken.
 */
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.zoho.accounts.zohoaccounts.constants.ForceTokenReason;
import com.zoho.accounts.zohoaccounts.constants.IDPProvider;
import com.zoho.accounts.zohoaccounts.listener.LogoutListener;
import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack;

import java.util.List;

/** The accounts SDK as the app uses it: set-up, sign-in, the signed-in user, tokens and sign-out. */
public abstract class IAMOAuth2SDK {

    /**
     * Passing a context also sets the application context the implementation uses from then on.
     */
    public static IAMOAuth2SDK getInstance(Context context) {
        return IAMOAuth2SDKImpl.Companion.getInstance(context);
    }

    /**
     * Sets every connection setting at once; the shorter init sets only the scopes.
     */
    public abstract void init(String cid, String appName, String accountsBaseUrl, String redirectUrl, String scopes, boolean showLogs);

    public abstract void init(String scopes, String appName);

    public abstract UserData getCurrentUser();

    public abstract void setCurrentUser(UserData userData);

    public abstract UserData getUser(String zuid);

    public abstract boolean isUserSignedIn();

    /**
     * Compares the user's granted scopes with the scopes given at init.
     */
    public abstract boolean isEnhanceNeeded(UserData userData);

    public abstract void enhanceToken(UserData userData, String newScopes);

    public abstract boolean isValidToken(IAMToken iamToken);

    public abstract void setSupportedDC(List<ZIAMLoginModel> dcList, EnvironmentType environmentType);

    public abstract void presentAccountChooser(Activity activity, IAMTokenCallback callback);

    public abstract void presentLoginScreen(Activity activity, IAMTokenCallback callback);

    public abstract void presentIdpLoginScreen(Activity activity, IAMTokenCallback callback, IDPProvider provider);

    /**
     * Called by the app's redirect screen; that screen is finished here.
     */
    public abstract void handleRedirection(Activity activity);

    /**
     * The two getToken overloads differ only in callback: the ZAuthTokenCallback form also gets
     * the user and the bare token string.
     */
    public abstract void getToken(UserData userData, IAMTokenCallback callback);

    public abstract void getToken(UserData userData, ZAuthTokenCallback callback);

    public abstract void handleInvalidToken(UserData userData, IAMToken iamToken, IAMTokenCallback callback);

    /**
     * The callback is told either to log the user out or to keep the user.
     */
    public abstract void checkAndLogout(UserData userData, ForceTokenReason reason, CheckAndLogoutCallBack callback);

    public abstract void logoutAndRemove(UserData userData, LogoutListener listener);

    public abstract void closeAccount(FragmentActivity activity, UserData userData, IAMTokenCallback callback);

    /**
     * May return the URL unchanged when it or the accounts address has no host.
     */
    public abstract String transformURL(String url);
}
