/*
 * Shows a parent comment in a bottom sheet, filling the author name, text and date from the
 * navigation arguments. The binding is created in onCreateView and stored in itemBinding, then
 * read through _binding in onViewCreated.
 */
package com.zoho.mail.task.features.taskdetail.comments.view

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.zoho.mail.task.R
import databinding.RepliedCommentBinding
import app.comments.nav.RepliedCommentArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RepliedComment : BottomSheetDialogFragment() {
    /**
     * Throws if read before onCreateView has set itemBinding.
     */
    private val _binding get() = itemBinding!!
    var itemBinding: RepliedCommentBinding? = null
    val args: RepliedCommentArgs by navArgs()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for the bottom sheet theme
        // to apply.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RepliedCommentBinding.inflate(inflater, container, false)
        itemBinding = binding
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding
        // Lets long comment text scroll inside its own view.
        binding.commentText.movementMethod = ScrollingMovementMethod()
        val comment = args.parrentComment
        // Without a parent comment argument, the three fields keep their layout values.
        if (comment != null) {
            binding.commenterName.text = comment.name
            binding.commentText.text = comment.text
            binding.commentDate.text = comment.on
        }
    }
}
