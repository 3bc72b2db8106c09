/*
 * Lists the attachments of a comment or of a task-detail model in a one-column grid and offers a
 * send menu item that opens the add-attachments sheet. onCreateView binds views by hand and
 * registers the fragment as a menu provider for the resumed view lifecycle, so onCreateMenu runs
 * after onViewCreated has set attachmentModel from the navigation arguments. onViewCreated also
 * listens for an "image_uri" fragment result, which it uploads through the view model with the
 * group and entity IDs.
 */
package com.zoho.mail.task.features.common.attachments.view

import app.di.HiltFragment
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.attachments.model.AttachmentVewerItemModel
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import attachments.AttachmentAdapter
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import includes.IncludedLayoutBinding
import app.ui.binding.ProgressBinding
import databinding.FragmentAttachmentViewerBinding
import app.attachments.AttachmentViewerFragmentArgs
import com.zoho.mail.task.features.datasync.data.BaseUrlItem
import util.ViewUtils
import androidx.viewbinding.ViewBindings

@AndroidEntryPoint
class AttachmentViewerFragment : HiltFragment(), MenuProvider {

  val navArgs: AttachmentViewerFragmentArgs by navArgs()
  val attachmentViewModel: AddAttachmentViewModel by viewModels()
  val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
  lateinit var binding: FragmentAttachmentViewerBinding
  lateinit var adapter: AttachmentAdapter
  var comment: Comment? = null
  var loaded: Boolean = false
  var attachmentModel: AttachmentVewerItemModel? = null
  private var loadingAnimation: Animation? = null

  override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    menuInflater.inflate(R.menu.attachment_viewer_menu, menu)
    // Only a task-detail model makes the send item visible; in that case the first menu item gets
    // the post label, coloured brand_2 across its full length.
    val isPendingInvite = attachmentModel != null
    menu.findItem(R.id.action_send).isVisible = isPendingInvite
    if (isPendingInvite) {
      val saveItem = menu.getItem(0)
      val spannableTitle =
        SpannableString(getString(R.string.post))
      spannableTitle.setSpan(
        ForegroundColorSpan(
          ContextCompat.getColor(
            (binding.attachmentViewItem as ConstraintLayout).context,
            R.color.brand_2
          )
        ),
        0,
        spannableTitle.length,
        0
      )
      saveItem.title = spannableTitle
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // missingId is set to the progress ID only once that lookup fails, so the thrown message names
    // the first of the three checks to fail; the progress view is bound for the check but not
    // kept.
    val view = inflater.inflate(2131558453, container, false)
    var missingId = 2131362097
    val attachmentList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362097)
    if (attachmentList != null) {
      missingId = 2131362452
      val emptyView = ViewBindings.findChildViewById<View>(view, 2131362452)
      if (emptyView != null) {
        val includeEmptyLayout = IncludedLayoutBinding.bind(emptyView)
        val progressView = ViewBindings.findChildViewById<View>(view, 2131362964)
        if (progressView != null) {
          ProgressBinding.bind(progressView)
          binding = FragmentAttachmentViewerBinding(view as ConstraintLayout, attachmentList, includeEmptyLayout)
          requireActivity().addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
          )
          return binding.attachmentViewItem as ConstraintLayout // Return the root view of the binding
        }
        missingId = 2131362964
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    loadingAnimation =
      AnimationUtils.loadAnimation(context, R.anim.task_list_item_loading_animation).apply {
        repeatCount = Animation.INFINITE // Make it loop indefinitely
      }
    // Keyed on this fragment's own result key; a bundle without an "image_uri" string triggers no
    // upload.
    setFragmentResultListener("image_uri") { _, bundle: Bundle ->
      val imageVal = bundle.getString("image_val")
      bundle.getString("image_uri")?.let { attachmentViewModel.uploadAttachment(it, navArgs.groupId, navArgs.entityId) }
    }
    val mainBinding = binding
    // Download base URL from the activity-scoped view model; it is null when no BaseUrlItem has
    // been posted yet and is passed to every adapter as is.
    val downBackUrl = (dataSyncViewModel.getAttachBaseUrl.value as BaseUrlItem?)?.download
    val attachments = ArrayList<Attachment>()

    // Starts with empty IDs and an empty list; one or both branches below replace it when a
    // comment or a task-detail model is passed.
    adapter = AttachmentAdapter(
      "",
      "",
      attachments,
      this,
      downBackUrl
    )
    val parentComment = navArgs.commentParent
    if (parentComment != null) {
      comment = parentComment
    }

    // The empty state shows only for a non-null, empty list; a null list gives an empty adapter
    // with no empty message.
    comment?.let { comment ->
      comment.attachments?.takeIf { it.isEmpty() }?.let { updateEmptyState(this, true) }

      var htmlString =
        AttachmentAdapter(
          navArgs.groupId,
          navArgs.entityId,
          (comment.attachments ?: ArrayList<Attachment>()) as ArrayList<Attachment>,
          this@AttachmentViewerFragment,
          downBackUrl
        )
      adapter = htmlString
      // Actions are hidden for comment attachments; the task-detail branch keeps the adapter's
      // default.
      adapter.showActions = false
      (binding.attachmentList as RecyclerView).adapter = adapter
      (binding.attachmentList as RecyclerView).layoutManager = GridLayoutManager(context, 1)
      adapter.notifyDataSetChanged()
    }

    // When both arguments are present this branch runs second, so its adapter replaces the
    // comment's on the RecyclerView.
    navArgs.taskDetailDto?.takeIf { it != null }?.let {
      attachmentModel = it
    }

    attachmentModel?.let { attachmentVewerItemModel ->
      attachmentVewerItemModel.list?.takeIf { it.isEmpty() }?.let { updateEmptyState(this, true) }

      var htmlString =
        AttachmentAdapter(
          navArgs.groupId,
          navArgs.entityId,
          (attachmentVewerItemModel.list ?: ArrayList<Attachment>()) as ArrayList<Attachment>,
          this@AttachmentViewerFragment,
          downBackUrl
        )
      adapter = htmlString
      (binding.attachmentList as RecyclerView).adapter = adapter
      (binding.attachmentList as RecyclerView).layoutManager = GridLayoutManager(context, 1)
      adapter.notifyDataSetChanged()
    }
  }

  /**
   * Returns true for every item, even ids that match no branch, so the menu event is always
   * reported as handled.
   */
  override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
    when (menuItem.itemId) {
      android.R.id.home -> findNavController().navigateUp()

      R.id.action_send -> {
        findNavController().navigate(R.id.action_attachmentViewerFragment_to_addAttachmentsFragment)
      }
    }
    return true
  }

  companion object {
    /**
     * Callers here pass only true, which fills the shared empty layout with the no-attachments
     * text and image and hides its action button; false hides the whole layout.
     */
    fun updateEmptyState(mainFragment: AttachmentViewerFragment, show: Boolean) {
      if (show) {
        val mainBinding = mainFragment.binding.includeEmptyLayout as IncludedLayoutBinding
        ViewUtils.show(mainBinding.empty as ConstraintLayout)
        (mainBinding.emptyMessageTxt as MaterialTextView).text =
          mainFragment.resources.getString(R.string.no_attachments)
        (mainBinding.emptyImg as ImageView).setImageResource(R.drawable.ic_group)
        (mainBinding.actionButton as Button).visibility = View.GONE
      } else {
        ViewUtils.hide((mainFragment.binding.includeEmptyLayout as IncludedLayoutBinding).empty as ConstraintLayout)
      }
    }
  }
}
