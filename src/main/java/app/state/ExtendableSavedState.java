/*
 * Parcelable saved state that, after whatever the superclass b_2 writes, stores a map from string
 * keys to Bundles. writeToParcel writes the entry count, then a key array, then a typed Bundle
 * array. The parcel constructor reads them back in that same order, so both sides must change
 * together.
 */
package app.state;

import C.g_2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import h0.b_2;

import s.i_2;

public final class ExtendableSavedState extends b_2 {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new g_2(3);
    public final i_2 states;

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // The count sizes both arrays, so keys[i] and values[i] pair up by index when the map is
        // rebuilt.
        int size = parcel.readInt();
        String[] keys = new String[size];
        parcel.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        parcel.readTypedArray(values, Bundle.CREATOR);
        this.states = new i_2(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], values[i]);
        }
    }

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        // A state built from a parcelable begins with no entries.
        this.states = new i_2(0);
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        i_2 states = this.states;
        int size = states.c;
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = (String) states.f(i);
            values[i] = (Bundle) states.j(i);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(values, 0);
    }
}
