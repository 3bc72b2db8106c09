/*
 * Shows a full-height bottom sheet for naming a new section and choosing a color from an 8-column
 * grid of swatches. When a color is picked, onOptionSelected records it and redraws the name
 * field's stroke in that color. Each change of the shared categoryCreationState LiveData first
 * saves the trimmed name into MainViewModel's restoration store under restore_section_name_key,
 * then runs a second handler. The stored value for that key is observed back through
 * ObserverDispatcher. Context wrapping and component lookup follow the same once-only,
 * lock-guarded pattern as the members sheet.
 */
package com.zoho.mail.task.features.todolist.view

import app.annotation.ClickActionListener
import app.comments.nav.BottomSheetInsetsHandler
import app.di.MultiTextWatcher
import app.di.ObserverDispatcher
import androidx.core.view.ViewCompat
import observers.ObserverAdapter
import app.annotation.SwitchLambda
import restoration.Restoration
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.tasks.adapters.MultiTypeOptionAdapter
import app.ui.binding.TodoSectionCreationBottomSheetBinding
import app.todolist.callbacks.CreationDismissListener
import app.todolist.callbacks.SectionCreationBottomSheetArgs
import app.todolist.callbacks.SectionCreationInjector
import app.todolist.callbacks.CreateTextVisibilityWatcher
import java.util.ArrayList
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.internal.GeneratedComponentManager
import callbacks.TagSelectionCallback
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions

class SectionCreationBottomSheet : BottomSheetDialogFragment(), TagSelectionCallback,
    GeneratedComponentManager<Any> {
    private var componentContext: ContextWrapper? = null
    private var contextChecked = false
    @Volatile private var componentManager: FragmentComponentManager? = null
    var binding: TodoSectionCreationBottomSheetBinding? = null
    private val componentLock = Any()
    private var injected = false
    val mainViewModel: MainViewModel by activityViewModels()
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()

    val args: SectionCreationBottomSheetArgs by navArgs()

    val peekRatio = 0.1736f
    /**
     * Comma-separated hex colors, split in onViewCreated into one swatch per entry; the 32 entries
     * fill four rows of the 8-column grid.
     */
    private val colorPalette =
        "#E5E5E5,#F8BBAB,#F9D3A2,#FEF86A,#D7F3B0,#C9E5FB,#E0CEEF,#F6D0E6,#C4C4C4,#E07861,#ECB772,#F6E565,#BADF88,#CEE2F2,#B99FCE,#E099C2,#808080,#CE232C,#DD902F,#D0BF4B,#90CA41,#70ABEC,#A97AC6,#C26A9D,#000000,#9D1811,#A66016,#A69646,#A69646,#4B76A2,#8343A0,#BA3582"
    /**
     * Holds the last picked color. It must be a string Color.parseColor accepts, or
     * onOptionSelected throws IllegalArgumentException.
     */
    var strokeColor = "#CDC8C8"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContext()
        // Both onAttach overloads can run for a single attach, and the flag keeps the component
        // lookup to one call.
        if (!injected) {
            injected = true
            (generatedComponent() as SectionCreationInjector)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        // A fragment reattached to a different activity than its existing wrapper resolves to
        // fails here with IllegalStateException.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContext()
        if (!injected) {
            injected = true
            (generatedComponent() as SectionCreationInjector)
        }
    }

    /**
     * The name field's background must be a GradientDrawable, or the cast throws
     * ClassCastException; the stroke is redrawn 2 pixels wide in the chosen color.
     */
    override fun onOptionSelected(cardNo: String) {
        strokeColor = cardNo
        (binding!!.removeDao.background as GradientDrawable)
            .setStroke(2, Color.parseColor(strokeColor));

    }

    override fun generatedComponent(): Any {
        // Double-checked locking under componentLock, so only one manager is ever stored.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    protected fun initContext() {
        // The wrapper and contextChecked are fixed from the first base context and never rebuilt.
        if (componentContext == null) {
            val baseContext = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(baseContext, this)
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Returns null before attach unless the fix flag was recorded as disabled.
        if (super.getContext() == null && !contextChecked) {
            return null
        }
        initContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the section theme is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Taskz_Section)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TodoSectionCreationBottomSheetBinding.inflate(inflater, container)
        return binding!!.root
    }


    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val defaultInflater = super.onGetLayoutInflater(savedInstanceState)
        val contextWrapper = FragmentComponentManager.createContextWrapper(defaultInflater, this)
        return defaultInflater.cloneInContext(contextWrapper)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // view.parent is the sheet container, and the sheet opens fully expanded rather than at
        // its peek height.
        val behavior = BottomSheetBehavior.from(view.parent as View).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        // The minimum height equals the screen height in pixels, so the expanded sheet fills the
        // display.
        view.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        // The insets animation callback gets the root view, this fragment, the content view and
        // the same sheet behavior, so it can react to window inset changes.
        ViewCompat.setWindowInsetsAnimationCallback(binding!!.root.rootView, BottomSheetInsetsHandler(binding!!.root.rootView,this,view, BottomSheetBehavior.from(view.parent as View), 2))

        // Resets the stroke to the default grey on every view creation; a failed cast or parse is
        // ignored and leaves the background unchanged.
        try {
            strokeColor = "#CDC8C8"
            (binding!!.removeDao.background as GradientDrawable)
                .setStroke(2, Color.parseColor(strokeColor))
        } catch (error: Exception) {
        }

        binding!!.removeDao.addTextChangedListener(MultiTextWatcher(12,this))

        binding!!.attachmentDao.run {
            // Eight columns per row; the adapter gets a fresh mutable list built from the palette
            // string.
            layoutManager = GridLayoutManager(requireContext(),8)
            adapter = MultiTypeOptionAdapter(this@SectionCreationBottomSheet,ArrayList(colorPalette.split(",").toList()))
        }

        binding!!.autoMetadata.text = resources.getString(R.string.add_section)

        // Focus is requested after the input type and hint are set, so the field is ready for text
        // as soon as the sheet opens.
        binding!!.removeDao.run {
            imeOptions = EditorInfo.IME_FLAG_NAVIGATE_NEXT
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            hint = resources.getString(R.string.task_list_name)
            requestFocus()
        }

        // A second watcher on the same field, given the whole binding so it can change other views
        // as the text changes.
        binding!!.removeDao.addTextChangedListener(CreateTextVisibilityWatcher(binding!!, 0))

        binding!!.feedbackDao.setOnClickListener(ClickActionListener(21,this))

        val change = viewLifecycleOwner

        // LiveData calls observers in the order they were added, so on each change the name is
        // saved first and SwitchLambda(13, this) runs after it.
        taskListViewModel.categoryCreationState.observe(change, ObserverAdapter(9) { _: Any? ->
            saveSectionName()
        })
        taskListViewModel.categoryCreationState.observe(change, ObserverAdapter(9, SwitchLambda(13, this)))
        // getDialog() may be null, and then no dismiss listener is set.
        getDialog()?.setOnDismissListener(CreationDismissListener(this,0))

        mainViewModel.getRestoreData("restore_section_name_key").observe(
            change,
            ObserverDispatcher(7,this)
        )
    }

    /**
     * The text is trimmed before saving, so "  Work " is stored as "Work".
     */
    fun saveSectionName() {
        mainViewModel.saveRestoreData(
            Restoration(
                restorationKey = "restore_section_name_key",
                restorationText = binding!!.removeDao.text.toString().trim()
            )
        )
    }

}
