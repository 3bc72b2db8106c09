/*
 * Holds the widget configuration screen's views as fields. There is no inflate or bind, so whoever
 * constructs it must find the views and pass them in. The root is whatever ScrollView that caller
 * supplies.
 */
package databinding;

import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/** The widget configuration screen (layout activity_widget_configuration): compact switch, list-type radios and toolbar. */
public final class ActivityWidgetConfigurationBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    @NonNull
    public final SwitchCompat slideButton;

    @NonNull
    public final RadioButton delayedRadio;

    @NonNull
    public final RadioButton todayRadio;

    @NonNull
    public final MaterialToolbar toolbar;

    public ActivityWidgetConfigurationBinding(@NonNull ScrollView root,
            @NonNull SwitchCompat slideButton, @NonNull RadioButton delayedRadio,
            @NonNull RadioButton todayRadio, @NonNull MaterialToolbar toolbar) {
        this.root = root;
        this.slideButton = slideButton;
        this.delayedRadio = delayedRadio;
        this.todayRadio = todayRadio;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
