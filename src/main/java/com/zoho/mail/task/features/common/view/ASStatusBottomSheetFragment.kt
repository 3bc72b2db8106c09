/*
 * Shows a bottom sheet with a fixed list of task statuses and a search field that filters it. The
 * adapter gets a copy of the statuses list, so filter can clear and refill the adapter's items
 * while the master list stays unchanged. Each text change runs filter against that master list.
 * Picking a status stores it in the previous back stack entry's SavedStateHandle and closes the
 * sheet. The dialog's peek height is set to the screen height when the dialog is shown.
 */
package com.zoho.mail.task.features.common.view

import app.di.HiltBottomSheetDialogFragment
import app.tasks.adapters.MultiTypeOptionAdapter
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.reminder.listeners.AsStatusBottomSheetArgs
import viewutils.updateSearchVisibility
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import listbinding.BottomSheetListBinding
import statuslist.StatusSelectionListener

@AndroidEntryPoint
class ASStatusBottomSheetFragment : HiltBottomSheetDialogFragment(),
    StatusSelectionListener {
    /**
     * Set at the start of onViewCreated.
     */
    private lateinit var animation: Animation
    /**
     * Nullable so filter can skip view work through binding?.let.
     */
    private var binding: BottomSheetListBinding? = null
    /**
     * The master list that filter always reads; it is never cleared.
     */
    val statuses = ArrayList<CustomStatusResponse>()
    private val createNewTasklistViewModel: StatusSheetViewModel by viewModels()
    private val args by navArgs<AsStatusBottomSheetArgs>()
    /**
     * filter returns at once while this is still null.
     */
    var statusAdapter : MultiTypeOptionAdapter? = null

    override fun getTheme(): Int = R.style.StatusBottomSheetTheme
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val behavior = dialog.behavior

        // The peek height is set when the dialog is shown; using the full display height makes the
        // collapsed sheet as tall as the screen.
        dialog.setOnShowListener {
            behavior.peekHeight = resources.displayMetrics.heightPixels
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        binding = BottomSheetListBinding.inflate(inflater, container)
        return binding!!.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation)
        // The loaded animation is set to repeat without end.
        animation.repeatCount = Animation.INFINITE

        super.onViewCreated(view, savedInstanceState)
        // The parent is the bottom sheet container that holds the BottomSheetBehavior;
        // BottomSheetBehavior.from throws if that container has none.
        val parentView = view.parent as View
        val bottomSheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(parentView)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED

        // Resources.getSystem() gives the whole display's metrics, so the content is at least one
        // screen tall.
        val expandedHeight = Resources.getSystem().displayMetrics.heightPixels
        view.minimumHeight = expandedHeight
        binding!!.let { binding ->
            binding.searchLayout.editText!!.addTextChangedListener { s: Editable? -> filter(s.toString(), statuses) }
            binding.title.text = resources.getString(R.string.custom_status_bottom_sheet_header_text)
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                setHasFixedSize(true)
            }
            binding.progressLayout.progressBar.setAnimation(null)
            // The statuses are local, so the loading indicator is hidden and never shown.
            binding.progressLayout.progressContainer.visibility = View.GONE
            // The list holds only these two entries, created here.
            val resopnse1 = CustomStatusResponse("#FF6666", "2", "Open")
            val resopnse2 = CustomStatusResponse("#60A669", "3", "Closed")
            statuses.add(resopnse1)
            statuses.add(resopnse2)


            // ArrayList<Any?>(statuses) copies the list, so the adapter's items and statuses are
            // separate lists.
            statusAdapter = MultiTypeOptionAdapter(requireContext(), ArrayList<Any?>(statuses), this, "")
            binding.recyclerView.adapter = statusAdapter
            statusAdapter!!.notifyDataSetChanged()

            // The helper gets the current item count, two at this point.
            binding.searchLayout.updateSearchVisibility(binding.recyclerView, statusAdapter!!.itemCount, binding.divider)

            // Setting a listener stops the root's own onApplyWindowInsets from running; the insets
            // are passed on unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                insets
            }
        }
    }

    /**
     * Rebuilds the adapter from data on each call. An empty query restores all entries; otherwise
     * only names containing the query are added. With Open and Closed, "op" leaves Open alone,
     * "se" leaves Closed, and "x" leaves the list empty.
     */
    fun filter(name: String, data: java.util.ArrayList<CustomStatusResponse>) {
        if (statusAdapter == null) return
        val selectedTopics = ArrayList<CustomStatusResponse>()
        // Clearing first means both branches start from an empty adapter.
        statusAdapter!!.items.clear()
        statusAdapter!!.notifyDataSetChanged()
        if(name.isEmpty()) {
            binding?.let { _binding ->
                _binding.recyclerView.adapter = statusAdapter
                statusAdapter!!.items.addAll(data)
                statusAdapter!!.notifyDataSetChanged()
                _binding.searchLayout.updateSearchVisibility(_binding.recyclerView, statusAdapter!!.itemCount, _binding.divider)
                for (item in data) {
                    selectedTopics.add(item)
                }
            }
        }else {
            binding?.let {
                // This call sees a count of zero because the items were just cleared; the call
                // after addAll repeats it with the match count.
                it.searchLayout.updateSearchVisibility(it.recyclerView, statusAdapter!!.itemCount, it.divider)
                for (item in data) {
                    // The match is a case-insensitive substring test on the status name.
                    if (item.statusName.lowercase().contains(name.lowercase())) {
                        selectedTopics.add(item)
                    }
                }
            }
            // When nothing matches, the adapter stays empty and the search visibility keeps its
            // zero-count state.
            if (selectedTopics.isNotEmpty()) {
                statusAdapter?.items?.addAll(selectedTopics)
                statusAdapter?.notifyDataSetChanged()
                binding?.let { binding->
                    binding.searchLayout.updateSearchVisibility(binding.recyclerView , statusAdapter!!.itemCount , binding.divider )
                }

            }

        }

    }

    override fun onStatusSelected(taskResponse: CustomStatusResponse) {
        // The result is stored under the class name as the key; with no previous entry nothing is
        // stored, but the sheet still closes.
        findNavController().previousBackStackEntry?.savedStateHandle?.set("ASStatusBottomSheetFragment", taskResponse)
        dialog?.dismiss()
        return
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog window exists; a light navigation bar appearance asks
        // the system for dark navigation bar icons.
        dialog?.window?.let { window ->
            WindowInsetsControllerCompat(window, requireView()).isAppearanceLightNavigationBars = true
        }
    }

}
