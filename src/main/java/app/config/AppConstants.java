/*
 * Holds app-wide static values: one shared AppUpdateStore, a set of ignored codes containing 7 and
 * 20, and version 1.
 */
package app.config;

import java.util.Set;

import collections.SetFactory;

public abstract class AppConstants {
    public static final AppUpdateStore sharedHelper = new AppUpdateStore();
    public static final Set<Integer> ignoredCodes = SetFactory.setOf(new Integer[]{7, 20});

    public static final int version;

    static {
        version = 1;
    }
}
