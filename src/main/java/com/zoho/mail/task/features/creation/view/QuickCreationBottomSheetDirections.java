/*
 * A navigation action that carries the assignees already chosen and a group id. getArguments packs
 * both into a new Bundle under the argument names the destination reads. The static factory is the
 * only way to build one.
 */
package com.zoho.mail.task.features.creation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.zoho.mail.task.R;
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts;

/** From a quick-creation sheet to the multiple-assignee picker, with the users already chosen and the group. */
public final class QuickCreationBottomSheetDirections implements NavDirections {
    /**
     * The array is kept as passed, with no copy, so changes to it by the caller before navigation
     * show up in the Bundle.
     */
    private final OrgContacts[] assignees;
    private final String groupId;

    private QuickCreationBottomSheetDirections(OrgContacts[] assignees, String groupId) {
        this.assignees = assignees;
        this.groupId = groupId;
    }

    @NonNull
    public static QuickCreationBottomSheetDirections actionQuickCreationBottomSheetFragmentToAddAssigneeFragment(@NonNull OrgContacts[] assignees, @NonNull String groupId) {
        return new QuickCreationBottomSheetDirections(assignees, groupId);
    }

    @Override
    public int getActionId() {
        // This id must exist in the navigation graph, or navigating with these directions fails.
        return R.id.action_quickCreation_to_multipleAssigneeBottomSheet;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The keys "assignees" and "groupId" must match the destination's argument names exactly.
        bundle.putParcelableArray("assignees", assignees);
        bundle.putString("groupId", groupId);
        return bundle;
    }
}
