/*
 * Shows a bottom sheet for naming a new tag and picking its colour from a fixed palette, then asks
 * the fragment's creation view model to add the tag. The palette is split into strings and shown
 * in an eight-column grid. The grid's adapter calls back onOptionSelected, which records the
 * colour in strokeColor and paints it as the border of the name field. On save the name is
 * validated and sent together with strokeColor, and the save button starts a repeating animation.
 * A restored name from the activity-scoped main view model fills the field, and dismissal removes
 * that stored name.
 */
package com.zoho.mail.task.features.raltavan.view

import app.di.HiltBottomSheetDialogFragment
import app.tasks.adapters.MultiTypeOptionAdapter
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import callbacks.TagSelectionCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.feedback.TagCreationBinding
import app.annotation.SwitchLambda

/**
 * Registered with the palette adapter as its TagSelectionCallback, so a tap on a colour reaches
 * onOptionSelected.
 */
@AndroidEntryPoint
class TagCreationBottomSheet : HiltBottomSheetDialogFragment(), TagSelectionCallback {

    var binding: TagCreationBinding? = null

    /**
     * Loaded in onViewCreated, so addNewTag must not run before then.
     */
    lateinit var loadingAnimation: Animation

    val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
    val mainViewModel: MainViewModel by activityViewModels()
    val creationViewModel: CreationViewModel by viewModels()
    val heightRatio = 0.1736f
    /**
     * Holds 32 comma-separated hex colours. In the eight-column grid they form four rows of eight.
     */
    val colorPalette =
        "#E5E5E5,#F8BBAB,#F9D3A2,#FEF86A,#D7F3B0,#C9E5FB,#E0CEEF,#F6D0E6,#C4C4C4,#E07861,#ECB772,#F6E565,#BADF88,#CEE2F2,#B99FCE,#E099C2,#808080,#CE232C,#DD902F,#D0BF4B,#90CA41,#70ABEC,#A97AC6,#C26A9D,#000000,#9D1811,#A66016,#A69646,#A69646,#4B76A2,#8343A0,#BA3582"


    /**
     * The colour sent with a new tag. It holds the grey default until a palette entry is picked,
     * and it is reset to that default each time the view is created.
     */
    var strokeColor: String = "#CDC8C8"

    override fun onOptionSelected(color: String) {
        strokeColor = color
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // cast fails unless the field's background is a GradientDrawable. The border is 2 pixels
        // wide.
        val drawable = binding!!.tagNameEditText.background as GradientDrawable
        drawable.setStroke(2, Color.parseColor(color))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior

        // Once the dialog is shown, this expands the sheet and sets the peek height to the full
        // display height. Whenever insets change, the listener in onViewCreated replaces that peek
        // height with 0.8264 of the root height.
        dialog.setOnShowListener {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = resources.displayMetrics.heightPixels
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TagCreationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.task_grow_from_middle)
        // INFINITE makes the animation loop without end once addNewTag starts it on the save
        // button.
        loadingAnimation.repeatCount = Animation.INFINITE
        val rootView = binding!!.root.rootView
        val behavior = BottomSheetBehavior.from(view.parent as View)
        // Keep the sheet content above the soft keyboard
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            view.setPadding(0, 0, 0, imeHeight)
            behavior.peekHeight = (rootView.height * (1 - heightRatio)).toInt()
            insets
        }


        // Any failure here, such as a background that is not a GradientDrawable, is caught and
        // ignored. The sheet still opens with strokeColor set to the default.
        try {

            strokeColor = "#CDC8C8"
            (binding!!.tagNameEditText.background as GradientDrawable).setStroke(2, Color.parseColor(strokeColor))

        } catch (e: Exception) {

        }
        val gridLayoutManager =
            GridLayoutManager(requireContext(), 8)
        binding!!.tagRecyclerView.layoutManager = gridLayoutManager
        // Each palette entry becomes one adapter item, a hex string such as "#E5E5E5", and this
        // fragment is passed in as the adapter's selection callback.
        val tags = ArrayList<Any?>()
        tags.addAll(colorPalette.split(",").toList())
        val tagAdapter = MultiTypeOptionAdapter(this, tags)
        binding!!.tagRecyclerView.adapter = tagAdapter
        val sections = resources.getString(R.string.zms_tasks_creation_new_tag)
        binding!!.enterTagTitleText.text = sections
        binding!!.tagNameEditText.apply {
            imeOptions = EditorInfo.IME_FLAG_NAVIGATE_NEXT
            setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            hint = resources.getString(R.string.zms_tasks_creation_new_tag_msg)
        }
        binding!!.tagNameEditText.requestFocus()
        val nameBinding = binding!!
        val multiTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                nameBinding.tagNameEditText.error = null
            }
        }
        nameBinding.tagNameEditText.addTextChangedListener(multiTextWatcher)


        creationViewModel.comments.observe(viewLifecycleOwner) { comments -> SwitchLambda(19, this)(comments) }


        // An empty name, or one over 250 characters, sets an error and stops; a name of 1 to 250
        // characters is saved. The text watcher clears the error on the next edit.
        binding!!.tagSaveTextView.setOnClickListener {
            if (TextUtils.isEmpty(binding!!.tagNameEditText.text.toString())) {
                binding!!.tagNameEditText.error = "Page title is needed!"
            } else if (binding!!.tagNameEditText.text.toString().length > 250) {
                binding!!.tagNameEditText.error = "Tag name is too Long!"
            } else {
                addNewTag(binding!!.tagNameEditText.text.toString())
            }
        }


        // Removing the stored name here means the next sheet opens with an empty field.
        dialog?.setOnDismissListener {
            resetTagState()
            // This listener takes the place of the fragment's own, which removes the sheet.
            onDismiss(it)
        }

        // Unlike the group sheet, the restored name is not cleared when it arrives. It stays
        // stored until the sheet is dismissed.
        mainViewModel.getLiveData<String>("restore_tag_name_key").observe(viewLifecycleOwner){
            binding!!.tagNameEditText.setText(it)
        }

    }


    /**
     * When the fragment is destroyed, this sets the border back to the default colour resource,
     * using the binding kept since onCreateView. That way a picked colour does not stay on the
     * field's background drawable.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Reset the stroke state
        val color = resources.getColor(R.color.actionbar_item_default, null)
        val drawable = binding!!.tagNameEditText.background as GradientDrawable
        drawable.setStroke(2, color)
    }

    override fun onStart() {
        super.onStart()
        // The let skips this step when there is no dialog or window. Light status bars give this
        // window dark status bar icons.
        dialog?.window?.let { window ->
            // Light status bar appearance for the sheet's window
            WindowInsetsControllerCompat(window, requireView()).isAppearanceLightStatusBars = true
        }
    }

    /**
     * Sends the name with the current strokeColor, which is the grey default if no colour was
     * picked, then starts the looping animation on the save button.
     */
    private fun addNewTag(tagName : String) {

        creationViewModel.addNewTag(tagName, strokeColor)

        binding!!.tagSaveTextView.startAnimation(loadingAnimation)

    }


    /**
     * Removes the stored tag name, the one draft value this sheet restores.
     */
    private fun resetTagState(){
        mainViewModel.removeRestoredData("restore_tag_name_key")
    }

}
