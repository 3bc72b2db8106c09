/*
 * Reads the quick-creation sheet's two required arguments from a Bundle and keeps them in an
 * untyped map that the getters cast back. fromBundle fails fast with IllegalArgumentException when
 * either argument is missing or null, so both getters return values whenever the instance came
 * from fromBundle.
 */
package com.zoho.mail.task.features.creation.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.zoho.mail.task.features.todolist.data.QuickCreationData;

import java.util.HashMap;

/** Arguments of the quick-creation sheet as the task list sends them: the bucket key and the list's task details. */
public final class QuickCreationBottomSheetFragmentArgs implements NavArgs {
    /**
     * The raw map is public and mutable. A value of the wrong type put here surfaces only later,
     * as a ClassCastException in the matching getter.
     */
    public final HashMap arguments = new HashMap();

    @NonNull
    public static QuickCreationBottomSheetFragmentArgs fromBundle(@NonNull Bundle bundle) {
        QuickCreationBottomSheetFragmentArgs result = new QuickCreationBottomSheetFragmentArgs();
        // The class loader must be set before getParcelable, so the Bundle can rebuild
        // QuickCreationData.
        bundle.setClassLoader(QuickCreationBottomSheetFragmentArgs.class.getClassLoader());
        // A missing key and a key present with null give different messages, so the two cases can
        // be told apart.
        if (!bundle.containsKey("bucketKey")) {
            throw new IllegalArgumentException("Required argument \"bucketKey\" is missing and does not have an android:defaultValue");
        }
        String bucketKey = bundle.getString("bucketKey");
        if (bucketKey == null) {
            throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
        }
        result.arguments.put("bucketKey", bucketKey);
        if (!bundle.containsKey("data")) {
            throw new IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue");
        }
        QuickCreationData data = bundle.getParcelable("data");
        if (data == null) {
            throw new IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.");
        }
        result.arguments.put("data", data);
        return result;
    }

    @NonNull
    public String getBucketKey() {
        // The value is cast back from the map. An instance not filled by fromBundle returns null
        // here.
        return (String) arguments.get("bucketKey");
    }

    @NonNull
    public QuickCreationData getTaskDetails() {
        // The argument is stored under "data" but read through getTaskDetails.
        return (QuickCreationData) arguments.get("data");
    }
}
