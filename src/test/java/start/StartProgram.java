/*
 * Runs the app's start under Robolectric and prints what the first screen shows. hosts installs
 * the AndroidKeyStoreStandIn provider and starts BackendStub. It then points ApiConfig,
 * NetworkConfig and UserDataConstants at the returned base, the last with a slash added. start
 * finds the launcher activity through the package manager, drains the main looper, builds and sets
 * up that activity, drains again, and prints what visibleTexts collects.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zoho.accounts.zohoaccounts.IAMConfig;
import config.ApiConfig;
import config.NetworkConfig;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import com.zoho.mail.task.features.datasync.util.UserDataConstants;
import standin.AndroidKeyStoreStandIn;
import standin.AccountsStub;
import standin.BackendStub;
import standin.FcmStandIn;

/** The start: the stand-ins, then ToDoApplication and MainActivity from the launcher intent; prints the first screen's texts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FcmStandIn.ShadowFirebaseMessaging.class)
public class StartProgram {

    @BeforeClass
    public static void hosts() {
        AndroidKeyStoreStandIn.install();
        String base = BackendStub.start();
        ApiConfig.INSTANCE.setBaseUrl(base);
        NetworkConfig.getInstance().setUrl(base);
        // Only UserDataConstants takes the base with a trailing slash; the other two get it
        // unchanged.
        UserDataConstants.INSTANCE.setBASE_URL(base + "/");
    }

    @AfterClass
    public static void stop() {
        BackendStub.stop();
    }

    @Test
    public void start() throws Exception {
        // ToDoApplication.onCreate has set the accounts host; the SDK's setting points it at the stand-in.
        IAMConfig.Builder.getBuilder().setAccountsBaseUrl(AccountsStub.baseUrl());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // What the application's onCreate posted to the main thread runs before the first activity, as on a device.
        ShadowLooper.idleMainLooper();
        // setup drives create, start, postCreate, resume and visible in turn.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        // Prints one line per non-empty shown TextView, in depth-first order of the view tree.
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }

    static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Buttons and edit fields extend TextView, so their labels and typed text are
            // collected too; empty texts are left out.
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
