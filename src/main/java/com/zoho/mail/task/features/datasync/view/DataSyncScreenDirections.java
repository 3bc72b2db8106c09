/*
 * Offers the navigation action that leaves the data sync screen for the home navigation graph,
 * with no arguments.
 */
package com.zoho.mail.task.features.datasync.view;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zoho.mail.task.R;

public class DataSyncScreenDirections {
    private DataSyncScreenDirections() {
    }

    public static NavDirections actionContactsSyncScreenToHomeNavigationGraph() {
        return new ActionOnlyNavDirections(R.id.action_ContactsSyncScreen_to_HomeNavigationGraph);
    }
}
