package app.zennonix.util;

import android.content.Context;
import android.content.SharedPreferences;
import analytics3.ActivityLifeCycle;
import analytics3.AppLifeCycle;
import analytics3.FragmentLifeCycle;
import app.zennonix.core.ServiceLocator;
import java.util.ArrayList;
import java.util.Locale;

/** Base of the SDK's modules; the static part is the SDK state they share. */
public abstract class ZennonixModule {
    public static int themeRes;
    public static int popupThemeRes;
    public static Locale locale;
    public static boolean localDataEncryption;
    public static long sessionStartTime;
    public static final ArrayList<ZennonixModule> modulesRegistry = new ArrayList<>();
    public static final ArrayList<AppLifeCycle> appLifecycleListeners = new ArrayList<>();
    public static final ArrayList<ActivityLifeCycle> activityLifecycleListeners = new ArrayList<>();
    public static final ArrayList<FragmentLifeCycle> fragmentLifeCycleListener = new ArrayList<>();

    protected Context context;
    private SharedPreferences preference;

    public static boolean isDebugEnabled() {
        return ZennonixUtilsKt.isDebugEnabled();
    }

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
        this.context = context != null ? context : ServiceLocator.INSTANCE.getApplication();
        onInit();
    }
}
