/*
 * Rebuilds a SearchHolderBase from a parcel without reading it, returning an empty base instance
 * and never a SearchHolderHelper.
 */
package search.filter.model

import android.os.Parcel
import android.os.Parcelable

class SearchHolderHelperCreator : Parcelable.Creator<SearchHolderBase> {
    override fun createFromParcel(parcel: Parcel): SearchHolderBase {
        return SearchHolderBase()
    }

    override fun newArray(size: Int): Array<SearchHolderBase?> {
        return arrayOfNulls(size)
    }
}
