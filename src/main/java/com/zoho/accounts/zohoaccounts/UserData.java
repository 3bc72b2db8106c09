/*
 * Snapshot of a signed-in user whose fields are fixed at construction, apart from locationMeta,
 * which can be set later. The short constructor fills the profile extras with null or 0 and
 * delegates to the full one. getAccountsBaseURL falls back to IAMConfig's accounts base URL when
 * the user has none. WebSessionHandler uses that URL to reach the close account endpoint.
 */
package com.zoho.accounts.zohoaccounts;

/** A signed-in accounts user as the app sees it. */
public class UserData {
    private final String zuid;
    private final String email;
    private final String displayName;
    /**
     * Kept as a boolean here, while UserTable keeps the same fact as an int where only 1 reads as
     * true.
     */
    private final boolean isSSOAccount;
    private final String location;
    private final String currScopes;
    private final String baseUrl;
    private final boolean isSignedIn;
    private final String locale;
    private final String gender;
    private final String firstName;
    private final String lastName;
    private final String timeZone;
    private final long profilePicUpdatedTime;
    private final long profileUpdatedTime;
    private final String appLockStatus;
    private final boolean mfaWithBioMetricConfigured;
    private final boolean mfaSetupCompleted;
    /**
     * The only non-final field, so a UserData can gain location metadata after construction
     * through setLocationMeta.
     */
    private String locationMeta;

    /**
     * Callback for an asynchronous user fetch, getting either the user or the error code.
     */
    public interface UserFetchListener {
        void onSuccess(UserData userData);

        void onFailed(IAMErrorCodes errorCode);
    }

    public UserData(String zuid, String email, String displayName, boolean isSSOAccount, String location,
                    String currScopes, String baseUrl, boolean isSignedIn, String appLockStatus,
                    boolean mfaWithBioMetricConfigured, boolean mfaSetupCompleted, String firstName, String lastName) {
        // Locale, gender, time zone and location meta become null and both update times 0, so the
        // time getters return 0 for users built this way.
        this(zuid, email, displayName, isSSOAccount, location, currScopes, baseUrl, isSignedIn, null, null,
                firstName, lastName, null, 0, 0, appLockStatus, mfaWithBioMetricConfigured, mfaSetupCompleted, null);
    }

    public UserData(String zuid, String email, String displayName, boolean isSSOAccount, String location,
                    String currScopes, String baseUrl, boolean isSignedIn, String locale, String gender,
                    String firstName, String lastName, String timeZone, long profilePicUpdatedTime,
                    long profileUpdatedTime, String appLockStatus, boolean mfaWithBioMetricConfigured,
                    boolean mfaSetupCompleted, String locationMeta) {
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.isSSOAccount = isSSOAccount;
        this.location = location;
        this.currScopes = currScopes;
        this.baseUrl = baseUrl;
        this.isSignedIn = isSignedIn;
        this.locale = locale;
        this.gender = gender;
        this.firstName = firstName;
        this.lastName = lastName;
        this.timeZone = timeZone;
        this.profilePicUpdatedTime = profilePicUpdatedTime;
        this.profileUpdatedTime = profileUpdatedTime;
        this.appLockStatus = appLockStatus;
        this.mfaWithBioMetricConfigured = mfaWithBioMetricConfigured;
        this.mfaSetupCompleted = mfaSetupCompleted;
        this.locationMeta = locationMeta;
    }

    public String getZuid() {
        return zuid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSSOAccount() {
        return isSSOAccount;
    }

    public String getLocation() {
        return location;
    }

    public String getCurrScopes() {
        return currScopes;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAccountsBaseURL() {
        // A null or empty stored base URL falls back to the configured accounts base URL. For
        // example, a user with baseUrl "" resolves to IAMConfig's value, while a non-empty value
        // is returned as is.
        return baseUrl != null && !baseUrl.isEmpty() ? baseUrl : IAMConfig.getInstance().getAccountsBaseUrl();
    }

    public boolean isSignedIn() {
        return isSignedIn;
    }

    public String getLocale() {
        return locale;
    }

    public String getGender() {
        return gender;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public long getProfilePicUpdatedTime() {
        return profilePicUpdatedTime;
    }

    public long getProfileUpdatedTime() {
        return profileUpdatedTime;
    }

    public String getAppLockStatus() {
        return appLockStatus;
    }

    public boolean isMfaWithBioMetricConfigured() {
        return mfaWithBioMetricConfigured;
    }

    public boolean isMfaSetupCompleted() {
        return mfaSetupCompleted;
    }

    public String getLocationMeta() {
        return locationMeta;
    }

    public void setLocationMeta(String locationMeta) {
        this.locationMeta = locationMeta;
    }

    public String getLocationMetaString() {
        // Returns an empty string instead of null, for callers that need non-null text.
        return locationMeta == null ? "" : locationMeta;
    }

    public String getAccountManagerAccName() {
        // The account manager name is the email, so two users with the same email map to the same
        // name.
        return email;
    }
}
