/*
 * Handles clicks for three adapters, picked by actionType: 0 removes a filter from a FilterAdapter
 * and rebuilds the advanced-search screen around the remaining selection, 1 opens the
 * create-section screen from a SectionAdapter, and any other value toggles a section's selection
 * in the imported MultiTypeAdapter. The position is fixed when the listener is made, so it must
 * still match the adapter's list when the click arrives. Each branch casts owner to its own
 * adapter type, so a listener made with the wrong adapter throws ClassCastException.
 */
package app.adapters

import com.zoho.mail.task.R
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.listadapters.SectionAdapter
import app.taskdetail.ui.MultiTypeAdapter as ManageSectionAdapter
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.todolist.data.ManageSectionModel
import search.filter.model.SearchHolderHelper
import navigation.NavControllerFinder

class FilterClickListener(
    private val owner: RecyclerView.Adapter<*>,
    private val position: Int,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionType) {
            0 -> {
                val owner = owner as FilterAdapter
                val filter = owner.filterList

                if (filter[position].id == 4001) {
                    owner.clickListener.currentUserId = "-1"
                    owner.clickListener.currentGroupId = "-1"
                }
                filter.removeAt(position)

                owner.updateFilters(filter)
                owner.notifyDataSetChanged()
                (owner.clickListener).selectedFilters =
                    (owner.clickListener).advancedSearchSelectedKeyWordsAdapter.filterList

                // tempList starts as every filter option; selected filters marked isOnetimeShow
                // are then taken out, so the option lists shown next leave out once-only filters
                // that are already chosen.
                val tempList = ArrayList<SearchHolderHelper>()

                tempList.addAll((owner.clickListener).filterOptionList)

                // Shrinks a tall selected-filter list after a removal: a list 600 px high becomes
                // 450 px, while one of 500 px or less keeps its layout params.
                if ((owner.clickListener).binding.selectedFilterRecycler.height > 500) {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0
                    )
                    params.height =
                        (owner.clickListener).binding.selectedFilterRecycler.height - 150
                    (owner.clickListener).binding.selectedFilterRecycler.layoutParams = params
                }

                (owner.clickListener).advancedSearchSelectedKeyWordsAdapter
                    .updateFilters((owner.clickListener).selectedFilters)
                (owner.clickListener).advancedSearchSelectedKeyWordsAdapter
                    .notifyDataSetChanged()
                (owner.clickListener).binding.selectedFilterRecycler.visibility = View.VISIBLE

                if ((owner.clickListener).selectedFilters.isNotEmpty()) {
                    (owner.clickListener).binding.emptyMessage.visibility = View.GONE
                } else {
                    (owner.clickListener).binding.emptyMessage.visibility = View.GONE
                }
                for (i in (owner.clickListener).selectedFilters) {
                    if (i.isOnetimeShow) tempList.remove(i)
                }

                (owner.clickListener).advancedSearchKeyWordAdapter.setItems(tempList)
                (owner.clickListener).advancedSearchHorizontalKeyWordAdapter.setItems(tempList)

                // With nothing selected any more the screen returns to its empty state: focus
                // moves to the search box, the options menu is rebuilt, the selected list is
                // collapsed to zero height and hidden, and recent searches reappear if there are
                // any.
                if ((owner.clickListener).selectedFilters.isEmpty()) {
                    (owner.clickListener).binding.searchText.requestFocus()
                    owner.clickListener.activity?.invalidateOptionsMenu()

                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0
                    )
                    params.height = 0

                    (owner.clickListener).binding.selectedFilterRecycler.layoutParams = params
                    (owner.clickListener).binding.selectedFilterRecycler.visibility = View.GONE

                    if ((owner.clickListener).recentSearchList.isNotEmpty()) {
                        (owner.clickListener).binding.recentSearchContainer.visibility = View.VISIBLE
                        (owner.clickListener).binding.recentSearchRecycler.visibility = View.VISIBLE
                    }

                }
            }
            1 -> {
                val adapter = owner as SectionAdapter
                val analyticsParams = HashMap<String, String>()
                analyticsParams["List_View"] = "show all"
                a_2.a("Filter-Filters", analyticsParams)
                val showDelete = adapter.listScreen.showDeleteOption

                // Values are gathered in a map and then copied into the Bundle; both keys were
                // just put, so both arguments always reach the create-section destination.
                val bundle = HashMap<String, Any>()
                bundle["position"] = position
                bundle["showDelete"] = showDelete
                // Navigation happens only while the list screen has a view; otherwise nothing
                // follows the a_2.a call.
                adapter.listScreen.view?.let {
                    val navController = NavControllerFinder.findNavController(it)
                    val args = Bundle()
                    if (bundle.containsKey("position")) {
                        args.putInt("position", bundle["position"] as Int)
                    }
                    if (bundle.containsKey("showDelete")) {
                        args.putBoolean("showDelete", bundle["showDelete"] as Boolean)
                    }
                    navController.navigate(R.id.action_listScreen_to_createSection, args)
                }
            }
            else -> {
                val owner = owner as ManageSectionAdapter
                val data = owner.items as ArrayList<ManageSectionModel>
                // Counts the selected sections; map is used only for its side effect and its
                // result list is discarded.
                var selectedPos = 0

                data.map {
                    if (it.isSelected) {
                        selectedPos++
                    }
                }
                // Selecting a section moves it to the top. Deselecting moves it to index
                // selectedPos - 1, the last of the selected. At least one section must stay selected, so
                // deselecting the last one is refused and the list is not redrawn.
                if (!data[position].isSelected) {
                    data[position].isSelected = !data[position].isSelected
                    owner.moveItem(position, 0)
                } else {
                    // selectedPos 1 means the clicked section is the only one selected.
                    if (selectedPos == 1 || selectedPos == 0) {
                        d_2.showToast(view!!.context.getString(R.string.select_atleast_one))
                        return
                    } else {
                        data[position].isSelected = !data[position].isSelected
                        // With three sections selected, the deselected one is sent to index 3 - 1
                        // = 2.
                        owner.moveItem(position, selectedPos - 1)
                    }
                }
                // A full refresh rather than item notifications, so every row rebinds with its new
                // isSelected state.
                owner.notifyDataSetChanged()
            }

        }

    }
}
