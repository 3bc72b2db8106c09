/*
 * Binds the settings screen's views to typed fields, so screen code can set listeners and icons
 * without its own lookups. inflate creates the layout detached, attaches it if asked, and passes
 * the root to bind. bind looks up all twelve children in a fixed order and builds the object only
 * when each one is present. A missing child stops the chain at that point and raises a
 * NullPointerException naming the missing resource, and the children after it are not searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The settings screen (layout settings_screen): its options, the data sync icon and the calendar row. */
public final class SettingsScreenBinding implements ViewBinding {

    /**
     * The top view of the layout: the object passed to bind, and what getRoot returns.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView userSettingsOption;

    @NonNull
    public final ImageView dataSyncIcon;

    @NonNull
    public final TextView syncContactsOption;

    @NonNull
    public final TextView syncGroupsOption;

    /**
     * Typed as a LinearLayout, unlike the text options; calendarSyncIcon is looked up on its own
     * from the screen root, not through this container.
     */
    @NonNull
    public final LinearLayout calendarOption;

    @NonNull
    public final ImageView calendarSyncIcon;

    @NonNull
    public final TextView accountSettingsOption;

    @NonNull
    public final TextView feedbackOption;

    @NonNull
    public final TextView termsOption;

    @NonNull
    public final TextView privacyOption;

    @NonNull
    public final TextView aboutOption;

    @NonNull
    public final TextView signOutOption;

    /**
     * Private: the only way in is bind, which makes sure all thirteen arguments are non-null.
     */
    private SettingsScreenBinding(@NonNull LinearLayout root, @NonNull TextView userSettingsOption,
            @NonNull ImageView dataSyncIcon, @NonNull TextView syncContactsOption,
            @NonNull TextView syncGroupsOption, @NonNull LinearLayout calendarOption,
            @NonNull ImageView calendarSyncIcon, @NonNull TextView accountSettingsOption,
            @NonNull TextView feedbackOption, @NonNull TextView termsOption,
            @NonNull TextView privacyOption, @NonNull TextView aboutOption,
            @NonNull TextView signOutOption) {
        this.root = root;
        this.userSettingsOption = userSettingsOption;
        this.dataSyncIcon = dataSyncIcon;
        this.syncContactsOption = syncContactsOption;
        this.syncGroupsOption = syncGroupsOption;
        this.calendarOption = calendarOption;
        this.calendarSyncIcon = calendarSyncIcon;
        this.accountSettingsOption = accountSettingsOption;
        this.feedbackOption = feedbackOption;
        this.termsOption = termsOption;
        this.privacyOption = privacyOption;
        this.aboutOption = aboutOption;
        this.signOutOption = signOutOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below keeps the parent's layout parameters while
        // leaving attachment to the flag.
        View view = inflater.inflate(R.layout.settings_screen, parent, false);
        if (attachToParent) {
            // Valid only with a non-null parent, since addView is called on it directly.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SettingsScreenBinding bind(@NonNull View view) {
        // id tracks the lookup under way; on any null result control falls out of the nested ifs
        // with id still set to the ID that failed.
        int id = R.id.user_settings_option;
        TextView userSettingsOption = ViewBindings.findChildViewById(view, id);
        if (userSettingsOption != null) {
            id = R.id.data_sync_icon;
            ImageView dataSyncIcon = ViewBindings.findChildViewById(view, id);
            if (dataSyncIcon != null) {
                id = R.id.sync_contacts_option;
                TextView syncContactsOption = ViewBindings.findChildViewById(view, id);
                if (syncContactsOption != null) {
                    id = R.id.sync_groups_option;
                    TextView syncGroupsOption = ViewBindings.findChildViewById(view, id);
                    if (syncGroupsOption != null) {
                        id = R.id.calendar_option;
                        LinearLayout calendarOption = ViewBindings.findChildViewById(view, id);
                        if (calendarOption != null) {
                            id = R.id.calendar_sync_icon;
                            ImageView calendarSyncIcon = ViewBindings.findChildViewById(view, id);
                            if (calendarSyncIcon != null) {
                                id = R.id.account_settings_option;
                                TextView accountSettingsOption = ViewBindings.findChildViewById(view, id);
                                if (accountSettingsOption != null) {
                                    id = R.id.feedback_option;
                                    TextView feedbackOption = ViewBindings.findChildViewById(view, id);
                                    if (feedbackOption != null) {
                                        id = R.id.terms_option;
                                        TextView termsOption = ViewBindings.findChildViewById(view, id);
                                        if (termsOption != null) {
                                            id = R.id.privacy_option;
                                            TextView privacyOption = ViewBindings.findChildViewById(view, id);
                                            if (privacyOption != null) {
                                                id = R.id.about_option;
                                                TextView aboutOption = ViewBindings.findChildViewById(view, id);
                                                if (aboutOption != null) {
                                                    id = R.id.sign_out_option;
                                                    TextView signOutOption = ViewBindings.findChildViewById(view, id);
                                                    if (signOutOption != null) {
                                                        // Innermost branch, reached only after all twelve
                                                        // lookups have succeeded; the root cast needs a
                                                        // LinearLayout as the layout's top view.
                                                        return new SettingsScreenBinding((LinearLayout) view,
                                                                userSettingsOption, dataSyncIcon, syncContactsOption,
                                                                syncGroupsOption, calendarOption, calendarSyncIcon,
                                                                accountSettingsOption, feedbackOption, termsOption,
                                                                privacyOption, aboutOption, signOutOption);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if feedback_option is absent, id still holds that ID here, getResourceName
        // gives its full name, and the exception reports it; the lookups after it have not run.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
