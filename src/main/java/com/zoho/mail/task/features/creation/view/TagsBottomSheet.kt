/*
 * Shows a full-height bottom sheet with a searchable list of tags, fed by two view models and set
 * up for Hilt injection. On attach it wraps the host context once and asks for its Hilt component.
 * getContext and the layout inflater then hand out that wrapper. onViewCreated expands the sheet
 * and seeds the adapter with the tags from tagsViewModel. It then observes the parent's
 * TaskDetailScreenViewModel and the activity's DataSyncScreenViewModel, both through
 * TagsUpdateHandler. The companion helpers read binding with !!, so they must run only while the
 * view exists.
 */
package com.zoho.mail.task.features.creation.view

import observers.ObserverAdapter
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.ViewCompat
import util.ViewUtils
import app.comments.nav.MultiTextWatcher
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.a_2 as Analytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import app.taskdetail.ui.KeyParser
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.listadapters.MultiTypeAdapter
import databinding.CopyTaskBinding
import com.zoho.mail.task.features.datasync.data.TagResponse
import app.creation.ui.TagsUpdateHandler
import app.creation.ui.TagsSheetEntryPoint
import app.creation.ui.TagsViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.notification.feed.BottomSheetShowListener
import dagger.hilt.internal.GeneratedComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix

class TagsBottomSheet : BottomSheetDialogFragment(), GeneratedComponentManager<Any> {

    companion object {

        @JvmStatic
        fun TagsBottomSheet.setProgressVisible(visible: Boolean) {
            // GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
            binding!!.progress.root.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun TagsBottomSheet.updateEmptyState(show: Boolean) {
            if (show) {
                val emptyView = binding!!.loadingState
                ViewUtils.show(emptyView.root)
                emptyView.image.setImageResource(2131231028)
                emptyView.message.text = resources.getString(2132018266)
            } else {
                ViewUtils.hide(binding!!.loadingState.root)
            }
        }

    }

    /** View Binding
     ****************************************************************/
    var binding: CopyTaskBinding? = null

    /** View Models
     ****************************************************************/
    val dataSyncViewModel by activityViewModels<DataSyncScreenViewModel>()

    /**
     * Scoped to the parent fragment, so the sheet shares the parent's instance.
     * requireParentFragment throws if the sheet is not hosted inside a fragment.
     */
    val taskDetailViewModel by viewModels<TaskDetailScreenViewModel>(
        { requireParentFragment() }, factoryProducer = { defaultViewModelProviderFactory },
    )

    /**
     * Read lazily from the fragment arguments on first access, which happens in onViewCreated;
     * navArgs throws if there are no arguments.
     */
    val tagsViewModel: TagsViewModel by navArgs()

    /** Variables
     ****************************************************************/
    var tagsAdapter: MultiTypeAdapter? = null
    /**
     * Read only through isSelectionMode, which stays false while this is true.
     */
    var firstLoad: Boolean = true
    val tagsList = ArrayList<Any>()
    var selectedTags = ArrayList<TagResponse>()

    var contextWrapper: ContextWrapper? = null
    /**
     * Set together with the wrapper. When true, getContext keeps returning the wrapper even after
     * the fragment is detached.
     */
    var disableGetContextFix = false
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentManagerLock = Any()
    var injected = false

    /** Lifecycle methods
     ****************************************************************/

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        // Both onAttach overloads run when attaching to an activity, so this flag makes the
        // component lookup happen once. The cast fails if the component does not implement
        // TagsSheetEntryPoint.
        if (!injected) {
            injected = true
            (generatedComponent() as TagsSheetEntryPoint).javaClass
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // The condition holds on the first attach, when there is no wrapper yet, or on a re-attach
        // to the same activity the wrapper was built from.
        Analytics.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as TagsSheetEntryPoint).javaClass
        }
    }

    /**
     * Same double-checked creation as in the activity: the volatile field and the lock together
     * yield a single manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // After detach the base context is null. Unless the fix is disabled, this returns null
        // instead of the old wrapper; otherwise it returns the Hilt wrapper in place of the host
        // context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return contextWrapper
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    /**
     * Supplied through getTheme rather than setStyle, so the dialog is built with this style from
     * the start.
     */
    override fun getTheme(): Int {
        return 2132082701
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        dialog.setOnShowListener(BottomSheetShowListener(this, behavior, 18))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        binding = CopyTaskBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning with the wrapper gives every view inflated for this fragment the Hilt context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.let { window ->
            val view = requireView()
            WindowInsetsControllerCompat(window, view).isAppearanceLightNavigationBars = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).let {
            // The content view sits inside the dialog's sheet container, whose behavior is made to
            // open fully rather than peeking. from throws if that parent has no
            // BottomSheetBehavior.
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // Uses the whole display height rather than the window's, so together with the expanded
        // state the sheet fills the screen.
        view.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        val sheetBinding = binding!!

        // If getTagsData returns null, selectedTags keeps its initial empty list.
        tagsViewModel.getTagsData()?.run {
            this@TagsBottomSheet.selectedTags = this.selectedTags
        }

        //Search text input on change handler
        sheetBinding.edittextSearch.editText!!.addTextChangedListener(
            MultiTextWatcher(this, sheetBinding, 9)
        )

        //Header text
        sheetBinding.title.text = resources.getString(2132017885)

        // Seeded with the already selected tags so they show before either observer delivers data.
        // items is cleared first so nothing earlier remains.
        tagsAdapter = MultiTypeAdapter(this).apply {
            items.clear()
            items.addAll(selectedTags)
        }

        /** View models
         ****************************************************************/

        /* TaskDetail VM: selected tags */
        taskDetailViewModel.mutableSectionState.observe(
            viewLifecycleOwner,
            ObserverAdapter(26, TagsUpdateHandler(this, sheetBinding, 0))
        )
        // The observers above and below use viewLifecycleOwner, so they are removed when the
        // sheet's view is destroyed, even if the fragment itself lives on.
        sheetBinding.recyclerView.adapter = tagsAdapter

        /* DataSync VM: List of Tags */
        dataSyncViewModel.tagResponse.observe(
            viewLifecycleOwner,
            ObserverAdapter(26, TagsUpdateHandler(this, sheetBinding, 1))
        )

        /* Window inset configuration */
        ViewCompat.setOnApplyWindowInsetsListener(sheetBinding.coordinatorLayout, KeyParser(29))
    }

    // Wraps the host context once so that Hilt can inject this fragment
    fun initializeComponentContext() {
        // Called from both onAttach overloads and from getContext, but the wrapper and the flag
        // are set only on the first call.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Derived from firstLoad on every read; nothing is stored.
     */
    val isSelectionMode: Boolean get() = !firstLoad
}
