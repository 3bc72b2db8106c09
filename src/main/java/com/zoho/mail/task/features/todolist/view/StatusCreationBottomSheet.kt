/*
 * Bottom sheet dialog for typing a status name and picking its colour from an eight-column palette
 * grid. onViewCreated expands the sheet and makes it at least screen-tall. It wires the keyboard
 * insets handler and text watchers, and sends DataSyncScreenViewModel.customStatus and
 * TaskListScreenViewModel.statusIdState to StatusResultHandler instances in modes 0 and 1. A
 * colour choice arrives through onOptionSelected, which recolours the name field's border. The
 * typed name is saved to MainViewModel under a restore key and observed back under the same key.
 * The lower half manages the Hilt component: a lazily created FragmentComponentManager and a
 * context wrapper that getContext and the layout inflater both return.
 */
package com.zoho.mail.task.features.todolist.view

import app.annotation.Logger as LogUtils
import observers.ObserverAdapter
import app.di.MultiTextWatcher
import app.di.ObserverDispatcher
import androidx.core.view.ViewCompat
import app.comments.nav.BottomSheetInsetsHandler
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.annotation.ClickActionListener
import app.ui.binding.TodoSectionCreationBottomSheetBinding
import app.todolist.callbacks.CreateTextVisibilityWatcher
import app.todolist.callbacks.CreationDismissListener
import app.todolist.callbacks.SectionCreationBottomSheetArgs
import callbacks.StatusCreationBottomSheetInjector
import app.todolist.callbacks.StatusResultHandler
import app.tasks.adapters.MultiTypeOptionAdapter
import restoration.Restoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.internal.GeneratedComponentManager
import callbacks.TagSelectionCallback
import android.content.ContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions

class StatusCreationBottomSheet : BottomSheetDialogFragment(), TagSelectionCallback,GeneratedComponentManager<Any> {
    /**
     * Filled in onCreateView and read with !! everywhere, so methods that use it must not run
     * before the view exists.
     */
    var binding : TodoSectionCreationBottomSheetBinding? = null
    val mainViewModel: MainViewModel by activityViewModels()
    private val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
   val taskListViewModel : TaskListScreenViewModel by activityViewModels()
    val colorPickerViewModel: SectionCreationBottomSheetArgs by navArgs()


    val sheetRatio = 0.1736f
    var colors = mutableListOf<CustomStatusResponse>()
    /**
     * 32 comma-separated hex colours; split into a list below, the grid of 8 columns shows them as
     * 4 rows.
     */
    private val COLOR_PALETTE = "#E5E5E5,#F8BBAB,#F9D3A2,#FEF86A,#D7F3B0,#C9E5FB,#E0CEEF,#F6D0E6,#C4C4C4,#E07861,#ECB772,#F6E565,#BADF88,#CEE2F2,#B99FCE,#E099C2,#808080,#CE232C,#DD902F,#D0BF4B,#90CA41,#70ABEC,#A97AC6,#C26A9D,#000000,#9D1811,#A66016,#A69646,#A69646,#4B76A2,#8343A0,#BA3582"

    /**
     * Also reset to this value in onViewCreated before the initial border is drawn.
     */
    var selectedColor = "#CDC8C8"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TodoSectionCreationBottomSheetBinding.inflate(inflater, container)
        return binding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment view's parent is the sheet container; STATE_EXPANDED opens it fully at
        // once.
        val bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(view.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // System display metrics give the full screen height, so the sheet's content is at least
        // as tall as the screen.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        view.minimumHeight = screenHeight
        val rootView = binding!!.root.rootView
        val parentView = view.parent as View
        val behavior = BottomSheetBehavior.from(parentView)
        // The insets animation handler receives the root view, this fragment, the content view and
        // the same sheet behaviour, so keyboard insets changes can reach the sheet.
        ViewCompat.setWindowInsetsAnimationCallback(rootView, BottomSheetInsetsHandler(rootView, this, view, behavior, 3))

        // Any exception from registering this observer is only logged, so the remaining setup
        // still runs.
        try {
            dataSyncViewModel.customStatus.observe(viewLifecycleOwner, ObserverAdapter(21, StatusResultHandler(this, 0)))
        }catch (e : Exception){
            LogUtils.log("Exception -> ",e.message,"message")
        }
        try {
            selectedColor = "#CDC8C8"
            // The cast throws if the background is not a GradientDrawable; the catch below then
            // leaves the default border, and the stroke is 2 px wide otherwise.
            val drawable = binding!!.removeDao.background as GradientDrawable
            drawable.setStroke(2,Color.parseColor(selectedColor))
        }catch (e:Exception){
            // the input keeps its default border
        }


        val taskNameWatcher = MultiTextWatcher(13, this)
        // This watcher and the visibility watcher added below both listen to the same field, and
        // both are called on each change in the order they were added.
        binding!!.removeDao.addTextChangedListener(taskNameWatcher)

        val layoutManager = GridLayoutManager(requireContext(),8)
        binding!!.attachmentDao.layoutManager = layoutManager
        // Typed as Any? elements because that is the list type MultiTypeOptionAdapter is given
        // here.
        val colorList = ArrayList<Any?>()
        colorList.addAll(COLOR_PALETTE.split(",").toList())

        val adapter = MultiTypeOptionAdapter(this, colorList)
        binding!!.attachmentDao.adapter = adapter


        binding!!.autoMetadata.text = resources.getString(R.string.add_section_sub_title)
        binding!!.removeDao.imeOptions = EditorInfo.IME_FLAG_NAVIGATE_NEXT
        // setRawInputType sets plain text input without changing the field's key listener.
        binding!!.removeDao.setRawInputType(InputType.TYPE_CLASS_TEXT)
        binding!!.removeDao.hint = resources.getString(R.string.add_project_title)
        binding!!.removeDao.requestFocus()
        val textWatcher = CreateTextVisibilityWatcher(binding!!,1)
        binding!!.removeDao.addTextChangedListener(textWatcher)

        binding!!.feedbackDao.setOnClickListener(ClickActionListener(23, this))

        taskListViewModel.statusIdState.observe(viewLifecycleOwner, ObserverAdapter(21, StatusResultHandler(this, 1)))
        dialog?.setOnDismissListener(CreationDismissListener(this, 1))
        // Reads back the same key that submitStatusName writes, so a name typed earlier can be
        // passed to ObserverDispatcher.
        mainViewModel.getRestoreData("restore_status_name_key").observe(viewLifecycleOwner, ObserverDispatcher(8,this))
    }
    fun submitStatusName(){
        mainViewModel.saveRestoreData(Restoration("restore_status_name_key",binding!!.removeDao.text.toString().trim().toString()))
    }

    /**
     * Unlike the guarded call in onViewCreated, a colour string that Color.parseColor rejects
     * throws here; palette entries such as "#90CA41" parse fine.
     */
    override fun onOptionSelected(color: String) {
        selectedColor = color
        val drawable = binding!!.removeDao.background as GradientDrawable
        drawable.setStroke(2,Color.parseColor(selectedColor))
    }

    private var contextWrapper: ContextWrapper? = null
    private var isRtl = false
    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    /**
     * Both onAttach overloads check and set this flag, so the component lookup runs only once per
     * instance.
     */
    var injectionDone = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.initContextWrapper()
        if (!this.injectionDone) {
            this.injectionDone = true
            ((this.generatedComponent()) as StatusCreationBottomSheetInjector).javaClass
        }
    }
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = contextWrapper
        // Fails with IllegalStateException if a wrapper already exists for a different activity
        // than the one now attaching.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        this.initContextWrapper()
        if (!this.injectionDone) {
            this.injectionDone = true
            ((this.generatedComponent()) as StatusCreationBottomSheetInjector).javaClass
        }
    }

    /**
     * The outer check skips the lock once the manager exists, and the inner check stops two
     * threads from each creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Returns null when there is no host context and isRtl is false; otherwise it makes sure the
     * wrapper exists and returns it.
     */
    override fun getContext(): Context? {
        return if (super.getContext() == null && !isRtl) {
            null
        } else {
            initContextWrapper()
            contextWrapper
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Wraps the default factory so view models resolved for this fragment go through Hilt's
        // fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetPicker)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseFragmentLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned with a component context wrapper, so views inflated through it
        // see that wrapped context.
        return baseFragmentLayoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(
                baseFragmentLayoutInflater,
                this
            )
        )
    }

    private fun initContextWrapper() {
        // The wrapper is created once; isRtl is fixed at the same moment from
        // FragmentGetContextFix and is used by getContext.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                super.getContext(),
                this
            )
            isRtl = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

}
