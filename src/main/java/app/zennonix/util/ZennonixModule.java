/*
 * Holds the SDK state that every module shares in static fields: theme and locale settings,
 * orientation, network status, the current activity, and registries of modules and lifecycle
 * listeners. Each instance is one module, which subclasses define by naming themselves, supplying
 * lifecycle listeners and implementing onInit. trackResumedActivity refreshes the activity,
 * orientation and network fields, and getCurrentActivity and the getters in ZennonixUtils read
 * them. Until it first runs, getCurrentActivity returns null, networkStatus stays -1 and
 * networkType stays empty. getModuleId and isQuartzEnabled search the registry by module name, and
 * scheduleStatsSync queues a background worker that it loads by class name.
 */
package app.zennonix.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.SharedPreferences;
import android.util.Log;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import analytics3.ActivityLifeCycle;
import analytics3.AppLifeCycle;
import analytics3.FragmentLifeCycle;
import app.zennonix.core.ServiceLocator;
import feedback.Orientation;
import java.lang.ref.WeakReference;
import androidx.lifecycle.MutableLiveData;
import kotlinx.coroutines.flow.MutableSharedFlow;
import engagement.EngagementManager;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.Locale;

/** Base of the SDK's modules; the static part is the SDK state they share. */
public abstract class ZennonixModule {
    public static int themeRes;
    public static int popupThemeRes;
    public static Locale locale;
    public static boolean localDataEncryption;
    public static long sessionStartTime;
    public static Orientation orientation = Orientation.PORTRAIT;
    /**
     * -1 means not yet checked; trackResumedActivity sets 1 when the active network reports
     * capabilities and 0 when it does not.
     */
    public static int networkStatus = -1;
    public static String networkType = "";
    /**
     * A weak reference, so this static field does not keep a destroyed activity in memory; get()
     * returns null once the activity is collected.
     */
    private static WeakReference<Activity> currentActivityReference;
    /**
     * Searched in insertion order, and the first module with a matching name wins, so a second
     * module registered under the same name is never found by getModuleId.
     */
    public static final ArrayList<ZennonixModule> modulesRegistry = new ArrayList<>();
    public static final ArrayList<AppLifeCycle> appLifecycleListeners = new ArrayList<>();
    public static final ArrayList<ActivityLifeCycle> activityLifecycleListeners = new ArrayList<>();
    public static final ArrayList<FragmentLifeCycle> fragmentLifeCycleListener = new ArrayList<>();

    protected Context context;
    private SharedPreferences preference;

    public static boolean isDebugEnabled() {
        return ZennonixUtilsKt.isDebugEnabled();
    }

    public static void trackResumedActivity(Activity activity) {
        currentActivityReference = new WeakReference<>(activity);
        // Only ORIENTATION_LANDSCAPE maps to LANDSCAPE; portrait and undefined configurations both
        // give PORTRAIT.
        orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the capabilities come back null, which gives status 0 and type
        // "none".
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        networkStatus = capabilities != null ? 1 : 0;
        if (capabilities == null) {
            networkType = "none";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            networkType = "wifi";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            networkType = "cellular";
        } else {
            networkType = "other";
        }
    }

    public Activity getCurrentActivity() {
        return currentActivityReference != null ? currentActivityReference.get() : null;
    }

    /**
     * Opened on first use and cached on this instance; for CRASH the file is "zennonix_crash".
     * Locale.ROOT keeps the file name the same whatever the device language. The application comes
     * from ServiceLocator, so this works before initModule has run.
     */
    public SharedPreferences getPreference() {
        if (preference == null) {
            String name = "zennonix_" + getModuleName().name().toLowerCase(Locale.ROOT);
            preference = AppUtils.INSTANCE.getEncryptedPreferences(ServiceLocator.INSTANCE.getApplication(), name);
        }
        return preference;
    }

    public abstract ModuleName getModuleName();

    public abstract AppLifeCycle getModuleAppLifeCycle();

    public abstract ActivityLifeCycle getModuleActivityLifeCycle();

    public abstract FragmentLifeCycle getModuleFragmentLifeCycle();

    protected abstract void onInit();

    public void initModule(Context context) {
        // context is assigned before onInit, so subclasses can use it inside onInit; a null
        // argument falls back to the application.
        this.context = context != null ? context : ServiceLocator.INSTANCE.getApplication();
        onInit();
    }

    public MutableLiveData<JSONObject> getAppUpdateModuleConfiguration() {
        return ServiceLocator.INSTANCE.getAppUpdateState();
    }

    public MutableLiveData<JSONObject> getCrossPromoModuleConfiguration() {
        return ServiceLocator.INSTANCE.getCrossPromoState();
    }

    public MutableSharedFlow<JSONObject> getRatingsModuleConfiguration() {
        return ServiceLocator.INSTANCE.getRateUsState();
    }

    public EngagementManager getEngagementManager() {
        return ServiceLocator.INSTANCE.getEngagementManager().getValue();
    }

    /**
     * Returns one section of the stored "updatesInfo" JSON; for example IN_APP_RATING reads its
     * "rateus" object. Returns null when nothing is stored, when the module has no section, when
     * the JSON does not parse, or when the section is missing or is not an object.
     */
    public JSONObject getColdUpdatesForModule(ModuleName moduleName) {
        String updatesInfo = ServiceLocator.INSTANCE.getPreferences().getString("updatesInfo", null);
        if (updatesInfo == null) {
            return null;
        }
        String section;
        switch (moduleName) {
            case APP_UPDATE: section = "appupdate"; break;
            case REMOTE_CONFIG: section = "remoteconfig"; break;
            case CROSS_PROMOTION: section = "crosspromo"; break;
            case IN_APP_RATING: section = "rateus"; break;
            default: return null;
        }
        try {
            return new JSONObject(updatesInfo).optJSONObject(section);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean dynamicTheming;
    public static boolean statusBarAppearance = true;

    /**
     * True when any registered module is SCREEN_RECORD.
     */
    public static boolean isQuartzEnabled() {
        for (ZennonixModule module : modulesRegistry) {
            if (module.getModuleName() == ModuleName.SCREEN_RECORD) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDebugViewEnabled;

    public static int batteryLevelIn;

    public static Context getContext() {
        return ServiceLocator.INSTANCE.getApplication();
    }

    public static int anonymityType;

    /**
     * Returns the registered instance for that name, or null when no such module has been
     * registered.
     */
    public static ZennonixModule getModuleId(ModuleName moduleName) {
        for (ZennonixModule module : modulesRegistry) {
            if (module.getModuleName() == moduleName) {
                return module;
            }
        }
        return null;
    }

    /**
     * Queues the stats sync (com.zoho.zennonix.core.StatsSyncWorker) when the app goes to the background. The worker
     * is named by its class path, as the modules are; a worker that is not in the build, or a WorkManager that is
     * not initialized, leaves the sync to the next session start, logged in debug builds.
     */
    @SuppressWarnings("unchecked")
    public static void scheduleStatsSync() {
        try {
            Class<? extends ListenableWorker> worker =
                    (Class<? extends ListenableWorker>) Class.forName("com.zoho.zennonix.core.StatsSyncWorker");
            // A unique name with REPLACE means a sync still queued from an earlier background is
            // cancelled, so only the newest request stays queued under that name.
            WorkManager.getInstance(getContext()).enqueueUniqueWork("zennonix_stats_sync", ExistingWorkPolicy.REPLACE,
                    new OneTimeWorkRequest.Builder(worker).build());
        } catch (Exception e) {
            // Failures are logged only in debuggable builds and are otherwise ignored.
            if (isDebugEnabled()) {
                Log.e("Zennonix Debug", "Zennonix", e);
            }
        }
    }
}
