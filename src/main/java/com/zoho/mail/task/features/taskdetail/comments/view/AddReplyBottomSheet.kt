/*
 * Shows a bottom sheet where the user writes a reply to one parent comment, in one of three modes
 * chosen by the fromState navigation argument. onViewCreated fills the header from the parent
 * comment and wires the close, attachment and send buttons. It then calls setupForFromState, which
 * restores the saved draft for the mode and, in the plain reply mode only, watches typing so
 * searchContacts can page matching contacts into contactsAdapter. A tapped contact comes back
 * through onContactSelected, which rebuilds the input with colored mentions and records their
 * offsets in atMentionModels. onDismiss writes the trimmed input to MainViewModel under the mode's
 * key, and attachments arrive through the "image_uri" fragment result into
 * MainViewModel.lastComment.
 */
package com.zoho.mail.task.features.taskdetail.comments.view

import app.comments.nav.AddReplyBottomSheetArgs
import app.di.ObserveReplyRestoreState
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import app.comments.nav.ReplyActionClickListener
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.AtMentionModel
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.data.CommentRestoreModel
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import ui.list.OrgContactsAdapter
import databinding.CategoryListBottomSheetBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import contactlisteners.ContactSelectionListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet for replying to a comment. It restores and saves a draft for each reply mode,
 * suggests contacts after "@", and sends the reply through ReplyActionClickListener.
 */
class AddReplyBottomSheet : BottomSheetDialogFragment(), ContactSelectionListener {

    /**
     * The adapter gets this sheet as its ContactSelectionListener, so tapping a suggestion calls
     * onContactSelected.
     */
    private val contactsAdapter = OrgContactsAdapter(this)
    /**
     * Holds one AtMentionModel per inserted mention, with start and end offsets stored as strings;
     * onContactSelected needs them in text order and not overlapping when it rebuilds the spans.
     */
    val atMentionModels = arrayListOf<AtMentionModel>()
    /**
     * Set by searchContacts to the full text holding "@", restored from the saved draft, and cut
     * down by onTextChanged; while it is non-empty, labelView is shown.
     */
    var mentionQuery = ""
    /**
     * Keeps the running contact search so the next keystroke can cancel it before starting
     * another.
     */
    private var searchJob: Job? = null

    /**
     * Scoped to the comments navigation graph, so the taskId and projectId used in every draft key
     * are the ones shared across that graph.
     */
    val viewModel by navGraphViewModels<CommentViewModel>(R.id.comments_nav_graph) { requireActivity().defaultViewModelProviderFactory }

    private val args: AddReplyBottomSheetArgs by navArgs()

    val mainViewModel by activityViewModels<MainViewModel>()
    private val dataSyncViewModel by activityViewModels<DataSyncScreenViewModel>()

    val addAttachmentViewModel: AddAttachmentViewModel by activityViewModels()


    /**
     * Assigned in onCreateView and not cleared in this class; every later `!!` depends on it being
     * set by then.
     */
    var binding: CategoryListBottomSheetBinding? = null
    /**
     * Holds a default Comment until onViewCreated copies the parrentComment argument; its id
     * becomes parentCommentId in every draft.
     */
    var comment = Comment()
    /**
     * Expected to be "from_state_add_reply", "from_state_add_private_reply" or
     * "from_state_add_post_private_reply"; any other value, including the empty default, skips
     * mode setup and draft saving.
     */
    var fromState: String = ""

    /**
     * Fraction of the root height used as the peek height; with a 2000 px root and a 600 px
     * keyboard the peek height is 347 + 600 = 947 px.
     */
    val expandRatio: Float = 0.1736f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, 2132083056)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = CategoryListBottomSheetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Saves the draft whenever the sheet closes, by any route.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        binding!!.let {
            // Empty input is still saved, so clearing the field overwrites the earlier draft for
            // that mode.
            val replyText = it.inputEditText.text.toString().trim()
            val model =
                CommentRestoreModel(
                    replyText,
                    viewModel.taskId,
                    viewModel.projectId,
                    parentCommentId = comment.id
                )
            // Both private modes share one restore key, so a draft left in one mode is restored in
            // the other.
            when (fromState) {
                "from_state_add_reply" -> mainViewModel.saveComment(model.copy(restoreKey = "restore_comment_reply_key"))
                "from_state_add_private_reply" -> mainViewModel.saveComment(model.copy(restoreKey = "restore_private_comment_reply_key"))
                "from_state_add_post_private_reply" -> mainViewModel.saveComment(model.copy(restoreKey = "restore_private_comment_reply_key"))
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.let {

            val root = it.root.rootView
            // view.parent is the sheet container that carries the BottomSheetBehavior; from()
            // throws if that view has none.
            val behavior = BottomSheetBehavior.from(view.parent as View)
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                // Keeps the sheet above the keyboard.
                val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                behavior.peekHeight = (root.height * expandRatio).toInt() + imeHeight
                view.setPadding(0, 0, 0, imeHeight)
                // Returning the insets unchanged lets child views still react to them.
                insets
            }
            // Lets a long parent comment body scroll inside its own TextView.
            it.bodyText.movementMethod = ScrollingMovementMethod()

            // With no parent comment the header stays blank and drafts use the default comment's
            // id.
            args.parrentComment?.let {comment ->
                this.comment = comment
                binding!!.apply {
                    nameText.text = comment.name
                    bodyText.text = comment.text
                    dateText.text = comment.on
                }
            }
            // Runs after comment is set above, because setupForFromState builds its draft key from
            // comment.id.
            args.fromState.let {
                if(it.isNotEmpty()){
                    fromState = it
                    setupForFromState(it)
                }
            }
            // This is true only when the store exists and IS_MAIL_USER is false or absent. A null
            // store counts as not a mail user, which leaves the close button visible outside the
            // private modes.
            val isMailUser = android.support.v4.media.session.a_2.a?.getBoolean("IS_MAIL_USER", false) == false
            binding!!.closeButton.apply {
                // Runs after setupForFromState, so this overrides the VISIBLE that the reply mode
                // sets there.
                visibility = if (isMailUser || fromState == "from_state_add_private_reply" || fromState == "from_state_add_post_private_reply") GONE else VISIBLE
                setOnClickListener {
                    findNavController().navigateUp()
                }
            }

            requireContext().let { context ->
                val linearLayoutManager = LinearLayoutManager(context)
                binding!!.recyclerView.layoutManager = linearLayoutManager
                binding!!.recyclerView.adapter = contactsAdapter
            }

            binding!!.actionIcon.setOnClickListener {
                // lastComment holds only a single attachment path, so the picker opens only while
                // it is null or empty.
                if (mainViewModel.lastComment.value == null || mainViewModel.lastComment.value.toString() == "") {
                    // Action code 0 starts the attachment pick; the chosen file comes back through
                    // the "image_uri" result below.
                    ReplyActionClickListener(this@AddReplyBottomSheet, 0).onClick(it)
                } else {
                    Toast.makeText(
                        context, "You can only add 1 attachments", Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Focus goes to the input so the user can type right away.
            binding!!.inputEditText.requestFocus()


            binding!!.sendButton.setOnClickListener {
                // In the reply mode, afterTextChanged keeps the button disabled while the input is
                // empty, so taps on an empty reply do nothing.
                if (binding?.sendButton != null && binding!!.sendButton.isEnabled) {

                    // Falls back to 0 when the screen has no NestedScrollView with that id.
                    val currentIndex = binding?.root?.rootView
                        ?.findViewById<NestedScrollView>(R.id.nestedScrollView)?.scrollY ?: 0
                    mainViewModel.nestedScrollViewPosition = currentIndex

                    val textField = binding?.inputEditText?.text
                    textField?.let { editable ->


                        val postType: PostPanelType? =
                            if (fromState == "from_state_add_reply") {
                                PostPanelType.COMMENT
                            } else if (fromState == "from_state_add_private_reply") {
                                // Both private modes clear the post-private last comment in
                                // MainViewModel before sending.
                                mainViewModel.setPostPrivateLastComment("")
                                PostPanelType.PRIVATECOMMENT
                            } else if (fromState == "from_state_add_post_private_reply") {
                                mainViewModel.setPostPrivateLastComment("")
                                PostPanelType.POSTCOMMENT
                            } else {
                                null
                            }
                        val bundle = bundleOf(
                            POST_COMMENT_ID to comment.id,
                            POST_TYPE to postType,
                            "attachment_path" to mainViewModel.lastComment.value,
                            "mentions" to atMentionModels,
                            "mentionQueries" to mentionQuery
                        )
                        // Action code 2 is the send action, while the attachment tap above passes
                        // 0.
                        ReplyActionClickListener(this@AddReplyBottomSheet, 2).onClick(binding!!.sendButton)
                    }
                }
            }

            // Accepts a Uri under "file" and a string path under "image_uri"; if both are present
            // the path is written last and wins.
            setFragmentResultListener("image_uri") { _, result ->
                val uri = result.getParcelable<Uri>("file")
                uri?.let {
                    mainViewModel.setLastComment(it.toString())
                }

                val path = result.getString("image_uri")
                path?.let  { filePath ->
                    mainViewModel.setLastComment(filePath)
                }
            }

        }
    }

    /**
     * Sets up the UI for one mode and restores its draft; it assigns fromState again so a direct
     * call also sets the mode onDismiss uses.
     */
    fun setupForFromState(it: String) {
        binding!!.let { binding ->
            fromState = it
            // Base draft model; each branch copies it with the same restoreKey that onDismiss
            // saves under, so the restored text matches the saved one.
            val model = CommentRestoreModel(groupId = viewModel.taskId, entityId = viewModel.projectId, parentCommentId = comment.id )
            when (fromState) {
                "from_state_add_reply" -> {
                    binding.closeButton.visibility = VISIBLE
                    // Shows labelView only if a mention query is already known at setup time.
                    if(mentionQuery!=""){
                        binding.labelView.visibility = VISIBLE
                    }
                    binding.inputEditText.apply {
                        hint = getString(2132017600)
                        setTextColor(
                            ContextCompat.getColor(binding.root.context, 2131100602)
                        )
                    }
                    binding.sendButton.setImageResource(2131230910)
                    binding.actionIcon.setImageResource(2131231204)
                    mainViewModel.restoreComment(model.copy(restoreKey = "restore_comment_reply_key")).observe(viewLifecycleOwner) { inputText ->
                        binding.apply {
                            inputEditText.setText(inputText as CharSequence?)
                        }
                        // Moves the cursor to the end of the restored draft so typing continues
                        // after it.
                        binding.inputEditText.text?.length?.let { it1 -> binding.inputEditText.setSelection(it1) }
                    }
                    val restoreModel = model.copy(restoreKey = "restore_comment_reply_key")
                    // ObserveReplyRestoreState fills this LiveData with the saved mention query on
                    // mainViewModel's scope.
                    val liveData = MutableLiveData<String>()
                    mainViewModel.viewModelScope.launch {
                        ObserveReplyRestoreState(mainViewModel, restoreModel, liveData as MutableLiveData<Any?>).execute()
                    }
                    // A null or empty saved query leaves mentionQuery and labelView as they are.
                    liveData.observe(viewLifecycleOwner) { savedQuery ->
                        if (!savedQuery.isNullOrEmpty()) {
                            mentionQuery = savedQuery
                            binding.labelView.visibility = VISIBLE
                        }
                    }
                    binding.apply {
                        inputEditText.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?, start: Int, count: Int, after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?, start: Int, before: Int, count: Int
                            ) {
                                // s is the whole text, not only the changed part. Example:
                                // mentionQuery "hi @an" (6 chars), editing at start 4 leaves s as
                                // "hi @a" (5 chars); 6 > 9 is false, so mentionQuery becomes "hi
                                // @".
                                if (start < mentionQuery.length) {
                                    mentionQuery = when (mentionQuery.length > start + s.toString().length) {
                                        true -> {
                                            mentionQuery.substring(
                                                start, start + s.toString().length
                                            )
                                        }

                                        false -> {
                                            mentionQuery.substring(0, start)
                                        }
                                    }
                                    if(mentionQuery == "") labelView.visibility = GONE
                                    else labelView.visibility = VISIBLE
                                }
                                // Every edit reruns the search with the full current text.
                                searchContacts(s.toString())
                            }

                            override fun afterTextChanged(s: Editable?) {
                                // Empty text disables send, dims both icons and hides suggestions;
                                // any other text enables send and restores the icons.
                                when (s.toString()) {
                                    "" -> {
                                        sendButton.isEnabled = false
                                        sendButton.setImageResource(R.drawable.ic_send_disable)
                                        actionIcon.setImageResource(R.drawable.ic_attachment_disable)
                                        recyclerView.visibility = GONE
                                    }

                                    else -> {
                                        sendButton.isEnabled = true
                                        sendButton.setImageResource(R.drawable.ic_send_enable)
                                        actionIcon.setImageResource(R.drawable.ic_attachment_enable)
                                    }
                                }
                            }
                        })
                    }
                }
                "from_state_add_private_reply" -> {
                    // The private modes hide the mention UI and attach no TextWatcher, so no
                    // contact search runs and the send button's enabled state is not changed here.
                    binding.closeButton.visibility = GONE
                    binding.labelView.visibility = GONE
                    binding.actionIcon.setImageResource(2131231205)
                    binding.inputEditText.hint = getString(2132017633)
                    binding.sendButton.setImageResource(2131230911)
                    binding.recyclerView.visibility = GONE
                    mainViewModel.restoreComment(model.copy(restoreKey = "restore_private_comment_reply_key")).observe(viewLifecycleOwner) { inputText ->
                        binding.inputEditText.setText(inputText as CharSequence?)
                    }
                }
                "from_state_add_post_private_reply" -> {
                    // Same setup as the private reply mode except for the hint text.
                    binding.closeButton.visibility = GONE
                    binding.labelView.visibility = GONE
                    binding.actionIcon.setImageResource(2131231205)
                    binding.inputEditText.hint = getString(2132017632)
                    binding.sendButton.setImageResource(2131230911)
                    binding.recyclerView.visibility = GONE
                    mainViewModel.restoreComment(model.copy(restoreKey = "restore_private_comment_reply_key")).observe(viewLifecycleOwner) { inputText ->
                        binding.inputEditText.setText(inputText as CharSequence?)
                    }
                }
            }
        }
    }

    override fun onContactSelected(contacts: OrgContacts) {
        try {
            var finalString = ""
            var listItemText = ""
            var atMentions: AtMentionModel? = null
            binding?.let {
                val inputText = binding!!.inputEditText.text
                binding!!.recyclerView.visibility = GONE
                // Only the text before the first "@" is kept. Example: "Hi @ro" with display name
                // "Robin" gives "Hi  Robin" (9 chars) and a mention from offset 3 to 9, space
                // included.
                val strArr = inputText?.toString()?.split("@")

                listItemText = (strArr?.getOrNull(0) ?: "") + " " + contacts.displayName()

                atMentions = AtMentionModel(
                    (strArr?.getOrNull(0) ?: "").length.toString(),
                    (listItemText).length.toString(),
                    contacts.contactZuId
                )
            }
            // The new mention is added to atMentionModels only after the rebuild below succeeds.
            atMentions?.let { it1 ->
                val builder = SpannableStringBuilder()
                var start = 0
                // Walks the earlier mentions, then the new one; each pass appends the plain text
                // since the previous mention's end and then the colored mention text.
                for (item in atMentionModels + it1) {
                    val firstText = listItemText.substring(start, item.offsetStart.toInt())
                    val boldText = listItemText.substring(
                        item.offsetStart.toInt(), item.offsetEnd.toInt()
                    )
                    // The rebuilt text keeps every character as typed, so stored offsets stay valid.
                    builder.append(firstText)
                    builder.append(boldText, ForegroundColorSpan(Color.parseColor("#00A2FF")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    start = item.offsetEnd.toInt()
                }

                // In the reply mode this setText fires the TextWatcher; the rebuilt text has no
                // "@", so searchContacts keeps the list hidden.
                binding!!.inputEditText.setText(builder)
                // Added only after the text is set, so a failed rebuild never leaves an offset in
                // the list.
                atMentionModels.add(it1)
                val index = binding!!.inputEditText.text?.length ?: 0
                // Puts the cursor after the last mention so typing continues at the end.
                binding!!.inputEditText.setSelection(index)
            }
        } catch (e: Exception) {
            // The mention is left out when the text can't be rebuilt.
        }

    }

    /**
     * Searches contacts for text holding "@" and shows matches in the recycler list.
     */
    fun searchContacts(query: String) {
        // Without an "@", or with blank text, the list is hidden and mentionQuery is left
        // unchanged.
        if (!query.contains("@") || query.trim() == "") {
            binding!!.recyclerView.visibility = GONE
            return
        }

        mentionQuery = query
        // Cancelling the previous job means only the latest text's results reach the adapter.
        searchJob?.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            // Loads matches 20 at a time from the contacts DAO.
            Pager(PagingConfig(pageSize = 20)) {
                // Every "@" is removed and the rest trimmed, so "Hi @ro" searches for "Hi ro".
                dataSyncViewModel.dataRepository.orgContactsDao.getSearchedContactPaged(query.replace("@", "").trim())
            }.flow.cachedIn(this)
                .collect {
                    // Pages that arrive once the binding is null are ignored.
                    if (binding == null) return@collect
                    // The list is shown only once a page of suggestions arrives, then it scrolls
                    // back to the first match.
                    // It stays hidden when there are no matches.
                    launch {
                        contactsAdapter.onPagesUpdatedFlow.first()
                        binding?.recyclerView?.visibility = if (contactsAdapter.itemCount == 0) GONE else VISIBLE
                    }

                    contactsAdapter.submitData(it)
                    // Brings the list back to the first match after each new result set.
                    binding!!.recyclerView.smoothScrollToPosition(0)
                }
        }
    }

}
