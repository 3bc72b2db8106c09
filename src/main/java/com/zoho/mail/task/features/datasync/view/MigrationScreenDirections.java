/*
 * Offers the argument-free navigation action from the migration screen to the home navigation
 * graph.
 */
package com.zoho.mail.task.features.datasync.view;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zoho.mail.task.R;

public class MigrationScreenDirections {
    private MigrationScreenDirections() {
    }

    public static NavDirections actionMigrationScreenToHomeNavigationGraph() {
        return new ActionOnlyNavDirections(R.id.action_MigrationScreen_to_HomeNavigationGraph);
    }
}
