/*
 * Runs one of four activity setup routines once the activity's context is available, chosen by the
 * id given at construction. Ids 0 and 2 and the default case set the activity's injected flag
 * first, so their work runs at most once per activity. Id 1 installs the AppCompat view factory
 * and replays saved delegate state. Each branch casts the activity, so the activity passed in must
 * be of the class that branch expects.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.zoho.mail.task.MainActivity;
import com.zoho.mail.task.features.creation.view.ShortcutHostActivity;
import com.zoho.mail.task.features.datasync.repository.DataRepository;
import com.zoho.mail.task.features.widgets.WidgetConfigurationActivity;

import app.creation.ui.CreationComponent;


public final class ContextAvailableListener implements OnContextAvailableListener {

    // Selects which activity setup runs once the context is available.
    public final int id;
    public final AppCompatActivity activity;

    public ContextAvailableListener(AppCompatActivity activity, int i) {
        this.id = i;
        this.activity = activity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        switch (id) {
            case 0:
                // Id 0 must come with a MainActivity or this cast throws ClassCastException.
                InjectableActivity activity = (MainActivity) this.activity;
                if (!activity.injected) {
                    // Only the component is fetched: the cast and getClass throw if it is missing
                    // or of another type, and no field is set.
                    activity.injected = true;
                    ((ActivityComponentEntry) activity.generatedComponent()).getClass();
                    return;
                }
                return;
            case 1:
                AppCompatActivity activity2 = this.activity;
                AppCompatDelegate delegate = activity2.getDelegate();
                delegate.installViewFactory();
                // consumeRestoredStateForKey returns the bundle saved under that key and removes
                // it, or null on a first launch, so the delegate restores its state only once.
                delegate.onCreate(activity2.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
                return;
            case 2:
                WidgetConfigurationActivity activity3 = (WidgetConfigurationActivity) this.activity;
                if (!activity3.getInjected()) {
                    activity3.setInjected(true);
                    ActivityRetainedComponentImpl monitoredTreeSet =
                            (ActivityRetainedComponentImpl) activity3.generatedComponent();

                    // The only branch that sets a field: the repository comes from the application
                    // component's provider.
                    activity3.repository = (DataRepository) monitoredTreeSet.appComponent.getDataRepositoryProvider().get();
                    return;
                }
                return;
            default:
                // Any id other than 0, 1 or 2 lands here, so it must come with a
                // ShortcutHostActivity.
                ShortcutHostActivity shortcutHostActivity = (ShortcutHostActivity) this.activity;
                if (!shortcutHostActivity.getInjected()) {
                    shortcutHostActivity.setInjected(true);
                    ((CreationComponent) shortcutHostActivity.generatedComponent()).getClass();
                    return;
                }
                return;
        }
    }
}
