package app.di;

import generated.GeneratedComponentMarker;

/**
 * This base has no members of its own and only combines the listed interfaces.
 */
public abstract class ActivityComponentBase implements dagger.hilt.android.internal.managers.a_2,
        dagger.hilt.android.internal.managers.f_2, GeneratedComponentMarker {
}
