// Stand-in for the device's credential manager and Google: Sign in with Google (an ID token for the device's account) and the authorization of offline access (a server auth code).
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;
import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.ClearTokenRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.auth.api.identity.zba;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class GoogleStandIn {
    /** Server auth codes Google has issued, to the account's email; the accounts stand-in swaps them as the accounts server would with Google. */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>();
    public static volatile String deviceAccount;

    private GoogleStandIn() {
    }

    /** The device's credential manager: Sign in with Google gives an ID token credential for the device's account. */
    @Implements(CredentialManager.class)
    public static class ShadowCredentialManager {
        /**
         * Unlike the platform's manager, this shows no picker and ignores the context and
         * cancellation signal: a Google ID token option gets a fresh token for the device account,
         * and any other option, or no device account, gives a no-credential error.
         */
        @Implementation
        protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal signal, Executor executor,
                OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
            for (CredentialOption option : request.getCredentialOptions()) {
                if (option.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) && deviceAccount != null) {
                    GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                            .setId(deviceAccount).setIdToken("google-id." + UUID.randomUUID()).build();
                    Credential answer = new Credential(credential.getType(), credential.getData());
                    executor.execute(() -> callback.onResult(new GetCredentialResponse(answer)));
                    return;
                }
            }
            executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no Google account on the device")));
        }

        /**
         * Clears nothing and reports success, where the platform clears the state its credential
         * providers keep.
         */
        @Implementation
        protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal signal, Executor executor,
                OutcomeReceiver<Void, ClearCredentialStateException> callback) {
            executor.execute(() -> callback.onResult(null));
        }
    }

    /** Google's authorization client: the device's account has granted the requested scopes, so a server auth code comes back at once. */
    public static final class Authorization implements AuthorizationClient {
        /**
         * Unlike Play services, this never asks for consent through a pending intent, so the codes
         * come back at once.
         */
        @Override
        public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
            String code = "google-code." + UUID.randomUUID();
            CODES.put(code, deviceAccount);
            List<String> scopes = new ArrayList<>();
            for (Scope scope : request.getRequestedScopes()) scopes.add(scope.getScopeUri());
            return Tasks.forResult(new AuthorizationResult(request.isOfflineAccessRequested() ? code : null, "google-access." + UUID.randomUUID(), null, scopes, null, null));
        }

        /**
         * Throws, where Play services reads the consent screen's result from the intent.
         */
        @Override
        public AuthorizationResult getAuthorizationResultFromIntent(Intent intent) {
            throw new UnsupportedOperationException("no consent screen");
        }

        @Override
        public Task<Void> revokeAccess(RevokeAccessRequest request) {
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> clearToken(ClearTokenRequest request) {
            return Tasks.forResult(null);
        }

        @Override
        public ApiKey<zba> getApiKey() {
            throw new UnsupportedOperationException("no Play services");
        }
    }

    @Implements(Identity.class)
    public static class ShadowIdentity {
        @Implementation
        protected static AuthorizationClient getAuthorizationClient(Activity activity) {
            return new Authorization();
        }
    }
}
