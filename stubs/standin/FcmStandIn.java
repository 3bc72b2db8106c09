// Stand-in for Firebase Cloud Messaging's token service: gives each app installation its push token, as Google's server would.
package standin;

import com.google.firebase.messaging.FirebaseMessaging;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class FcmStandIn {
    /** Tokens issued, to the package of the installation they were issued to; an installation keeps its token. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private FcmStandIn() {
    }

    /** FirebaseMessaging fetches its token from the stand-in instead of Google's server. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {
        @Implementation
        protected String blockingGetToken() {
            return TOKENS.computeIfAbsent(RuntimeEnvironment.getApplication().getPackageName(), p -> UUID.randomUUID().toString());
        }
    }
}
