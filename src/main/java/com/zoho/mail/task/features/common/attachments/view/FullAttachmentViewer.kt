/*
 * Shows one image attachment full size and lets the user save it as a PNG in the public Downloads
 * collection. The image URL is built from the navigation arguments and the attachment base URL
 * held in the activity-scoped view model, then passed through RequestFactory. Glide shows the
 * image with a spinning placeholder. The download button loads the same URL again as a Bitmap and
 * hands it to the companion function that writes it through MediaStore. onCreateView must set the
 * binding before onViewCreated reads it.
 */
package com.zoho.mail.task.features.common.attachments.view

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentFullAttachmentViewerBinding
import app.task.RequestFactory
import com.zoho.mail.task.features.datasync.data.BaseUrlItem
import java.io.OutputStream
import app.attachments.FullAttachmentViewerArgs
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import util.attachmentDownloadUrl
import util.log

@AndroidEntryPoint
class FullAttachmentViewer : Fragment() {

    /**
     * Scoped to the activity, so it shares the base URL item with other screens of the same
     * activity; its value is read once, when the view is created.
     */
    private val globalViewModel: DataSyncScreenViewModel by activityViewModels()
    /**
     * Set in onCreateView; reading it any earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding : FragmentFullAttachmentViewerBinding
    companion object {
        /**
         * Writes the bitmap as a full-quality PNG into the public Downloads collection through
         * MediaStore. MediaStore.Downloads and RELATIVE_PATH exist only from API 29. Any exception
         * is logged, the partly created entry is removed and the user is shown a short message.
         */
        fun saveImageToDownloads(bitmap: Bitmap, imageFile: String) {
            // Declared outside the try so the catch can delete an entry that was inserted but not
            // fully written.
            var uri: Uri? = null
            try {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                val resolver = ToDoApplication.appContext.contentResolver
                // If insert returns null, nothing is written and no message is shown.
                uri =
                    resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                uri?.let {
                    val outputStream: OutputStream? = resolver.openOutputStream(it)
                    // use closes the stream even if compress throws.
                    outputStream?.use { stream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    }
                }
            }
            catch(e : Exception){
                "Trace is ${e.message}".log()
                uri?.let { runCatching { ToDoApplication.appContext.contentResolver.delete(it, null, null) } }
                // Posted to the main looper so a Toast can be shown whatever thread the failure
                // happened on.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(ToDoApplication.appContext, "Could not save the image", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * The fragment arguments are parsed lazily on first access, which happens in onViewCreated.
     */
    private val bundleData by navArgs<FullAttachmentViewerArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFullAttachmentViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentBinding = binding

        // Without an attachment the screen keeps no image, no name and no button listener.
        val attachment = bundleData.attachment ?: return
        val groupId = bundleData.groupId.orEmpty()
        val entityId = bundleData.entityId.orEmpty()
        // A null value gives a null downloadUrl, which is passed on to attachmentDownloadUrl as it
        // is.
        val baseUrlItem = globalViewModel.getAttachBaseUrl.value as BaseUrlItem?
        val downloadUrl = baseUrlItem?.download
        val finalUrl = RequestFactory.createRequest(attachmentDownloadUrl(entityId, groupId, attachment.id, downloadUrl))

        // Set up Circular Progress Drawable
        val ce =   CircularProgressDrawable(requireContext()).apply {
            strokeWidth = 5f
            centerRadius = 30f
            setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.app_theme))
            start()
        }

        currentBinding.attachmentImage.let { image ->
            Glide.with(requireContext())
                .load(finalUrl)
                .placeholder(ce)
                .centerCrop()
                .into(image)
        }

        currentBinding.attachmentName.text = attachment.fn



        currentBinding.downloadButton.setOnClickListener {
            // This second request for the same URL asks for a Bitmap; the no-argument CustomTarget
            // requests the image at its original size.
            Glide.with(requireContext())
                .asBitmap()
                .load(finalUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Glide calls this on the main thread, so the PNG is written there; a null
                        // file name becomes an empty display name.
                        saveImageToDownloads(resource, attachment.fn.orEmpty())
                    }

                    // Nothing to release, because the bitmap is not kept after it is saved.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }

    }


}
