package app.di;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.mail.task.MainActivity;
import com.zoho.mail.task.features.creation.view.ShortcutHostActivity;
import com.zoho.mail.task.features.datasync.repository.DataRepository;
import com.zoho.mail.task.features.widgets.WidgetConfigurationActivity;

import app.creation.ui.CreationComponent;

import app.widget.NavHelper;

import appcompat.ActivityDelegate;

import contextaware.ContextAvailableCallback;

public final class ContextAvailableListener implements ContextAvailableCallback {

    // Selects which activity setup runs once the context is available.
    public final int id;
    public final AppCompatActivity activity;

    public ContextAvailableListener(AppCompatActivity activity, int i) {
        this.id = i;
        this.activity = activity;
    }

    @Override // contextaware.ContextAvailableCallback
    public final void onContextAvailable(androidx.activity.o_2 context) {
        // The injected flag makes each injecting branch run at most once per activity, even if the
        // callback fires again.
        switch (id) {
            case 0:
                // This cast throws unless the activity is a MainActivity.
                InjectableActivity activity = (MainActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((ActivityComponentEntry) activity.generatedComponent()).getClass();
                    return;
                }
                return;
            case 1:
                AppCompatActivity activity2 = this.activity;
                ActivityDelegate delegate = activity2.getDelegate();
                // The view factory is installed before the delegate's onCreate.
                delegate.installViewFactory();
                activity2.getSavedStateRegistry().a("androidx:appcompat");
                delegate.onCreate();
                return;
            case 2:
                WidgetConfigurationActivity activity3 = (WidgetConfigurationActivity) this.activity;
                if (!activity3.injected) {
                    activity3.injected = true;
                    NavHelper monitoredTreeSet =
                            (NavHelper) activity3.generatedComponent();

                    // The repository comes from the application component. The generated component
                    // must be an ActivityRetainedComponentImpl, or this cast throws.
                    activity3.repository = (DataRepository) ((ActivityRetainedComponentImpl) monitoredTreeSet).appComponent.dataRepository.get();
                    return;
                }
                return;
            default:
                // Any id other than 0, 1 or 2 is treated as a ShortcutHostActivity.
                ShortcutHostActivity shortcutHostActivity = (ShortcutHostActivity) this.activity;
                if (!shortcutHostActivity.injected) {
                    shortcutHostActivity.injected = true;
                    ((CreationComponent) shortcutHostActivity.generatedComponent()).getClass();
                    return;
                }
                return;
        }
    }
}
