/*
 * Shows a bottom sheet for writing a task comment or a private comment, with @-mention suggestions
 * drawn from organisation contacts. The navigation argument picks the mode, and applyFromState
 * styles the sheet and restores the saved draft for that mode through mainViewModel. Each edit
 * runs searchMentions, which pages matching contacts into the adapter. Picking a contact calls
 * back into onContactSelected, which rebuilds the input with coloured mentions and records their
 * offsets in mentions. Send passes the text and mentions to commentViewModel, and onDismiss saves
 * the draft under the mode's restore key, so fromState, parentCommentId and mentions are shared by
 * all these paths.
 */
package com.zoho.mail.task.features.taskdetail.comments.view

import ui.list.OrgContactsAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.comments.nav.AddCommentBottomSheetArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.AtMentionModel
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import databinding.AddCommentBottomSheetBinding
import kotlinx.coroutines.launch
import contactlisteners.ContactSelectionListener
import app.comments.nav.CommentSheetClickListener
import app.comments.nav.TextInputSetter
import kotlinx.coroutines.flow.first

class AddCommentBottomSheet : BottomSheetDialogFragment(), ContactSelectionListener {

    /**
     * Set in onCreateView and never cleared; most members read it with !!, so they must run only
     * after the view is inflated.
     */
    var binding: AddCommentBottomSheetBinding? = null
    /**
     * Scoped to comments_nav_graph and built with the activity's default factory, so other
     * destinations in that graph share this instance.
     */
    val commentViewModel by navGraphViewModels<CommentViewModel>(R.id.comments_nav_graph) { requireActivity().defaultViewModelProviderFactory }
    private val fromStateArgs by navArgs<AddCommentBottomSheetArgs>()
    private val dataSyncViewModel by activityViewModels<DataSyncScreenViewModel>()
    private val addAttachmentViewModel by activityViewModels<AddAttachmentViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Mention records in the order they were picked, each holding start and end offsets as strings
     * plus the contact id; cleared after a send, replaced by a restored public draft and saved
     * again on dismiss.
     */
    val mentions = arrayListOf<AtMentionModel>()
    /**
     * The adapter gets this fragment as its ContactSelectionListener, which is how a tapped row
     * reaches onContactSelected.
     */
    private val mentionAdapter = OrgContactsAdapter(this)

    /**
     * Stays empty until applyFromState runs; only the two from_state_add_* values change what send
     * and dismiss do, and any other value does nothing there.
     */
    var fromState = ""

    /**
     * An empty string means none; a non-empty value shows the title in public mode and sends the
     * comment through the click listener instead of the view model.
     */
    var parentCommentId = ""

    /**
     * Peek height as a fraction of the sheet root's height; for example a 2000 px root gives (2000
     * * 0.1736).toInt() = 347 px.
     */
    val expandRatio = 0.1736f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the theme applies to it.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = AddCommentBottomSheetBinding.inflate(inflater, container, false)

        return binding!!.root
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)


        // Trimmed here, while send passes the untrimmed text; the close button empties the input
        // first, so closing saves empty text but keeps the mentions and parent id.
        val commentText = binding!!.commentInput.text.toString().trim()

        val commentRestoreModel = CommentRestoreModel(
            text = commentText,
            groupId = commentViewModel.taskId,
            entityId = commentViewModel.projectId,
            atMentions = mentions,
            parentCommentId = parentCommentId
        )
        // Saved only for the two known modes, each under the same key that applyFromState later
        // restores from.
        if (fromState == "from_state_add_comment") {
            mainViewModel.saveComment(
                commentRestoreModel.copy(restoreKey = "restore_comment_add_key")
            )
        } else if (fromState == "from_state_add_private_comment") {
            mainViewModel.saveComment(
                commentRestoreModel.copy(restoreKey = "restore_private_comment_add_key")
            )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // A result under "image_uri" keeps the picked file's path, sent with the comment, and
        // gives focus back to the comment input.
        setFragmentResultListener("image_uri") { _, result ->
            parentCommentId = result.getString("image_uri") ?: ""
            binding?.commentInput?.requestFocus()
        }

        val sheetRoot = binding!!.root.rootView
        // Assumes this view sits directly inside the sheet's container, whose behaviour controls
        // the peek height.
        val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        // Keeps the sheet content above the keyboard and sizes the peek height from the window height.
        ViewCompat.setOnApplyWindowInsetsListener(sheetRoot) { _, insets ->
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Bottom padding equals the keyboard height, which is 0 while the keyboard is hidden.
            view.setPadding(0, 0, 0, imeHeight)
            bottomSheetBehavior.peekHeight = (sheetRoot.height * expandRatio).toInt()
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        binding!!.apply {

            // This local shadows the field; the field itself is set inside applyFromState. With an
            // empty argument no close or send listener is attached, though the list and attachment
            // button below are still set up.
            val fromState = fromStateArgs.fromState
            if (fromState.isNotEmpty()) {
                applyFromState(fromStateArgs.fromState)

                // A null receiver makes the comparison false, so the close button stays visible
                // unless the stored flag reads false.
                if (android.support.v4.media.session.a_2.a?.getBoolean("IS_MAIL_USER", false) == false) {
                    close.visibility = View.GONE
                } else {
                    close.visibility = View.VISIBLE
                }
                close.setOnClickListener {
                    binding!!.commentInput.setText("")
                    dismiss()
                }
                sendButton.setOnClickListener {

                    // Only an empty input is ignored; whitespace-only text still goes through.
                    if (binding?.commentInput?.text.isNullOrEmpty()) return@setOnClickListener
                    // A comment with a picked file is handed to the list through the click listener.
                    if (parentCommentId != "") return@setOnClickListener CommentSheetClickListener(this@AddCommentBottomSheet, 2).onClick(it)

                    binding!!.mentionsList.visibility = View.GONE
                    val comment = binding!!.commentInput.text.toString()
                    if (this@AddCommentBottomSheet.fromState == "from_state_add_comment") {
                        commentViewModel.addComment(comment, parentCommentId, mentions)
                        // Clearing fires the public-mode text watcher with "", which hides the
                        // suggestion list.
                        binding!!.commentInput.text!!.clear()
                    } else if (this@AddCommentBottomSheet.fromState == "from_state_add_private_comment") {
                        commentViewModel.addPrivateComment(comment, mentions)
                        binding!!.commentInput.text!!.clear()
                    }
                    // The sent mentions go with the sent text, so the next comment starts without them.
                    mentions.clear()
                }

            }

            mentionsList.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = mentionAdapter
            }
            commentInput.requestFocus()
            // The send path uses code 2 on the same listener type; here code 0 is used.
            addAttachmentButton.setOnClickListener(CommentSheetClickListener(this@AddCommentBottomSheet, 0))


        }

    }

    fun applyFromState(fromState: String) {
        binding!!.apply {


            this@AddCommentBottomSheet.fromState = fromState
            if (this@AddCommentBottomSheet.fromState == "from_state_add_comment") {

                // In public mode the close button shows whatever onViewCreated decided afterwards.
                binding!!.close.visibility = View.VISIBLE


                // The title is only switched on here, so a parent id restored later by the
                // observer does not change it.
                if (parentCommentId != "") {
                    title.visibility = View.VISIBLE
                }

                root.setBackgroundColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.zm_comment_reply_bottom_sheet_background
                    )
                )
                sendButton.setImageResource(R.drawable.zm_send)
                addAttachmentButton.setImageResource(R.drawable.zm_attachment)
                val hint = getString(R.string.reply_to_comment_hint)
                commentInput.hint = hint


                // Restores the draft whole: its text, the parent comment id and the mentions list.
                mainViewModel.observeRestoredComment(
                    CommentRestoreModel(
                        groupId = commentViewModel.taskId,
                        entityId = commentViewModel.projectId,
                        restoreKey = "restore_comment_add_key"
                    )
                ).observe(viewLifecycleOwner) {
                    TextInputSetter(this, 0)(it.text)
                    parentCommentId = it.parentCommentId.toString()
                    mentions.clear()
                    mentions.addAll(it.atMentions)
                    // Hides suggestions after a restore, whatever the restored text holds.
                    mentionsList.visibility = View.GONE
                    commentInput.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.zm_task_text
                        )
                    )
                }


                // Every edit re-runs the search on the whole input, not just the changed part.
                commentInput.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        searchMentions(commentInput.text.toString())
                    }
                })
                // New input starts in the heading colour; a restored draft switches it to the task
                // text colour.
                commentInput.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.zm_task_heading
                    )
                )
            } else if (this@AddCommentBottomSheet.fromState == "from_state_add_private_comment") {
                // Private mode attaches no text watcher, so it shows no suggestions, and its
                // restore brings back text only.
                close.visibility = View.GONE
                title.visibility = View.GONE

                sendButton.setImageResource(R.drawable.zm_send_lock)
                addAttachmentButton.setImageResource(R.drawable.zm_attachment_locked)
                val hint = getString(R.string.reply_to_private_comment_hint)
                commentInput.hint = hint
                binding!!.mentionsList.visibility = View.GONE
                mainViewModel.observeRestoredComment(
                    CommentRestoreModel(groupId = commentViewModel.taskId, entityId = commentViewModel.projectId, restoreKey = "restore_private_comment_add_key")
                ).observe(viewLifecycleOwner) {
                    TextInputSetter(this, 1)(it.text)
                }

            }
        }
    }

    fun searchMentions(searchkey: String) {
        if (searchkey.contains("@") && searchkey.trim() != "") {
            // Each matching edit starts a new collection tied to the view's lifecycle, paging
            // contacts 20 at a time.
            viewLifecycleOwner.lifecycleScope.launch {
                Pager(PagingConfig(pageSize = 20)) {
                    dataSyncViewModel.dataRepository.orgContactsDao.getSearchedContactPaged(searchkey.substringAfterLast("@"))
                }.flow.collect { contacts ->
                    mentionAdapter.submitData(viewLifecycleOwner.lifecycle, contacts)
                    // Waits for the adapter to apply the submitted page, so itemCount reflects the
                    // new results before visibility is chosen.
                    mentionAdapter.onPagesUpdatedFlow.first()
                    // Safe call because the view can be gone by the time a page arrives.
                    binding?.mentionsList?.visibility = if (mentionAdapter.itemCount == 0) View.GONE else View.VISIBLE
                }
            }
        } else {
            binding!!.mentionsList.visibility = View.GONE
        }
    }

    override fun onContactSelected(organizationContact: OrgContacts) {

        try {

            val oldText = binding!!.commentInput.text
            val mentionsStartText = oldText?.split("@")?.get(0) ?: ""

            binding!!.mentionsList.visibility = View.GONE
            val mentionText = mentionsStartText + " " + organizationContact.displayName
            val mention = AtMentionModel(
                mentionsStartText.length.toString(),
                mentionText.length.toString(),
                organizationContact.contactZuId
            )

            val tempText = SpannableStringBuilder()
            // End offset of the previous span, where the next plain run starts.
            var mentionsSpanResult = 0


            // Rebuilds the input, highlighting every mention span. The new mention is stored only
            // after the rebuild succeeds.
            (mentions + mention).forEach {


                // An offset past mentionText's length makes substring throw; the catch then leaves
                // the input text and mentions unchanged.
                val normalText =
                    mentionText.substring(
                        mentionsSpanResult,
                        it.offsetStart.toInt()
                    )
                val mentionTextSpan =

                    mentionText.substring(
                        it.offsetStart.toInt(),
                        it.offsetEnd.toInt()
                    )

                // Plain text and the mention keep every character as typed, so stored offsets
                // stay valid. Only the mention is coloured.
                tempText.append(normalText)
                // Exclusive edges mean text typed right before or after a mention is not coloured.
                tempText.append(mentionTextSpan, ForegroundColorSpan(Color.parseColor("#00A2FF")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mentionsSpanResult = it.offsetEnd.toInt()

            }
            // The last mention ends at mentionText's length, so no trailing text is dropped by
            // appending only up to it.
            binding!!.commentInput.setText(tempText)
            // Moves the cursor to the end after the rebuild, because setText resets it.
            binding!!.commentInput.setSelection(binding!!.commentInput.text?.length ?: 0)
            mentions.add(mention)

        } catch (e: Exception) {
            // Any exception is swallowed; the suggestion list is already hidden and no mention is
            // recorded.
            e.message


        }
    }


}
