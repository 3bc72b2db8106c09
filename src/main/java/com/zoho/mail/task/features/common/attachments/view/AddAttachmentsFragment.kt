/*
 * Shows a full-height bottom sheet where the user picks any file through the system content
 * picker, previews it, and after a size check can open a crop dialog for it. onCreateView builds
 * the binding by hand, and onViewCreated wires the buttons and the navigation argument. Every
 * selection ends in onUriSelected, whether it comes from the picker or is replayed by the view
 * model's selectedUri. isAwaitingSelection gates the replay so each instance handles the stored
 * URI only until its first selection.
 */
package com.zoho.mail.task.features.common.attachments.view

import app.di.HiltBottomSheetDialogFragment
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.textview.MaterialTextView
import databinding.FragmentAddAttachmentsBinding
import app.attachments.AddAttachmentsFragmentArgs
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import dagger.hilt.android.AndroidEntryPoint
import androidx.viewbinding.ViewBindings

@AndroidEntryPoint
class AddAttachmentsFragment : HiltBottomSheetDialogFragment() {

    private val navArgs: AddAttachmentsFragmentArgs by navArgs()
    private lateinit var binding: FragmentAddAttachmentsBinding
    val viewModel: AddAttachmentViewModel by viewModels()

    /**
     * True in each new instance and cleared by onUriSelected, so a URI kept by the retained view
     * model is replayed only into a freshly created fragment.
     */
    var isAwaitingSelection = true

    /**
     * GetContent yields null when the picker is closed without a choice, so only a real URI
     * reaches onUriSelected.
     */
    private val pickFileLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { onUriSelected(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Expanding in the show listener opens the sheet fully rather than at its peek height; the
        // cast relies on the superclass building a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val peek = dialog.behavior
        dialog.setOnShowListener {
            peek.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each required child is looked up in order, and missingId moves to the next ID before
        // each lookup, so the exception at the end names the first absent view; two of the
        // looked-up views are only checked, not bound.
        val view = inflater.inflate(2131558441, container, false)
        var missingId = 2131362010
        val takePhotoText = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362010)
        if (takePhotoText != null) {
            missingId = 2131362085
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362085) != null) {
                val root = view as CoordinatorLayout
                missingId = 2131362163
                val avatar = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362163)
                if (avatar != null) {
                    missingId = 2131362394
                    if (ViewBindings.findChildViewById<MaterialDivider>(view, 2131362394) != null) {
                        missingId = 2131362399
                        val changeText = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362399)
                        if (changeText != null) {
                            missingId = 2131362777
                            if (ViewBindings.findChildViewById<MaterialTextView>(view, 2131362777) != null) {
                                missingId = 2131362835
                                val fileSelectText = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362835)
                                if (fileSelectText != null) {
                                    binding = FragmentAddAttachmentsBinding(root, takePhotoText, avatar, changeText, fileSelectText)
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()

        // Make status bar light
        dialog?.window?.let { window ->
            val wic = WindowCompat.getInsetsController(window, requireView())
            // The dialog's window exists by onStart; light status bars switch the status-bar icons
            // to their dark variant.
            wic.isAppearanceLightStatusBars = true
        }
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bottomSheet = binding.root.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Set the sheet to full screen height
        val displayMetrics = Resources.getSystem().displayMetrics
        // Taken from the system display metrics rather than the window, e.g. 2400 on a
        // 2400-pixel-tall screen, and used as a minimum so the sheet fills the screen.
        val screenHeight = displayMetrics.heightPixels
        binding.root.minimumHeight = screenHeight

        binding.takePhotoText.setOnClickListener {
            pickFileLauncher.launch("*/*")
        }

        binding.fileSelectText.setOnClickListener {
            findNavController().navigateUp()
        }

        // A non-empty imageVal is parsed as a URI and previewed at once, the take-photo text is
        // relabelled for choosing again and the file-select text is hidden; null or empty keeps
        // the initial layout.
        val value = navArgs.imageVal
        if (!value.isNullOrEmpty() && value.isNotEmpty()) {
            val imagePath = Uri.parse(value)
            binding.avatar.setImageURI(imagePath)
            binding.takePhotoText.visibility = View.VISIBLE
            binding.fileSelectText.visibility = View.GONE
            binding.takePhotoText.text = this@AddAttachmentsFragment.getString(R.string.re_choose_photo)
        }

        viewModel.selectedUri.observe(
            viewLifecycleOwner,
            Observer { uri ->
                if (uri != null && isAwaitingSelection) {
                    onUriSelected(uri)
                }
            }
        )
        // Returning CONSUMED without applying padding keeps insets from reaching the root's
        // children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }
    }

    fun onUriSelected(uri: Uri) {
        // The URI is stored before the size check, so the view model keeps it even when the file
        // is then rejected.
        viewModel.selectedUri.value = uri
        isAwaitingSelection = false
        uri.let {
            val imagePath = uri
            // Reads the whole stream in 8192-byte chunks until read returns -1 and sums the
            // counts: 20000 bytes arrive as 8192, 8192 and 3616, folding to 20000. The result is
            // null when openInputStream returns null.
            val imageSize = requireContext().contentResolver.openInputStream(uri)?.use { input -> ByteArray(8192).let { buf -> generateSequence { input.read(buf).takeIf { it >= 0 } }.fold(0L) { n, r -> n + r } } }

            // 10485760 is 10 × 1024 × 1024; above it only the toast appears and the preview and
            // buttons stay as they were. A URI that cannot be opened throws here.
            if (imageSize!! > 10485760) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.file_size_error),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            binding.avatar.setImageURI(imagePath)
            binding.takePhotoText.visibility = View.GONE
            binding.changeText.visibility = View.VISIBLE
            binding.fileSelectText.visibility = View.GONE

            // Set anew on each accepted selection, so the crop dialog always receives the latest
            // URI as its "imageUri" string.
            binding.changeText.setOnClickListener {
                findNavController().navigate(R.id.action_addAttachmentsFragment_to_imageCropDialog, Bundle().apply { putString("imageUri", uri.toString()) })
            }
        }
    }
}
