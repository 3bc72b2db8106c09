/*
 * A Parcelable base whose parcel holds no data, so unparceling through CREATOR always yields a
 * fresh SearchHolderBase with no fields.
 */
package search.filter.model

import android.os.Parcel
import android.os.Parcelable

open class SearchHolderBase : Parcelable {
    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nothing is written to the parcel
    }

    companion object {
        @JvmField
        val CREATOR = SearchHolderHelperCreator()
    }
}
