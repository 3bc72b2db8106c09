/*
 * Collects a feedback message with up to five image attachments (or one screen recording), an
 * account choice and optional log and diagnostic switches, then hands submission to a coroutine
 * job. onCreate applies the theme, binds views, restores any saved feed state and consumes intent
 * extras for a default message, a recording result or a returned attachment. Picker and account
 * results come back through onActivityResult under request codes 500, 501 and 502 and feed
 * addAttachment or handleAttachmentIntent. viewModel.attachments is the shared list behind the
 * adapter, so each change is followed by updateAttachmentList. The view model flags initialized
 * and submitted decide in onStop whether saved state is cleared or written.
 */
package com.zoho.zennonix.feedback.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ZennonixUtils
import app.zennonix.util.LocalizedContext
import attachments.Attachment
import attachments.ImageAttachment
import attachments.VideoAttachment
import com.google.android.material.color.DynamicColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zoho.zennonix.feedback.R
import com.zoho.quartz.Quartz
import com.zoho.quartz.core.model.RecordingResult
import com.zoho.quartz.ui.helper.QuartzVideoHelper
import feedback.FeedbackManager
import feedbackui.AccountsAdapter
import app.annotation.AnonymousAlertJob
import app.annotation.AttachRecordingJob
import feedbackui.AttachmentAdapter
import feedbackui.DialogButtonListener
import app.annotation.DispatchingCallback
import app.annotation.FeedbackClickListener
import app.annotation.InitMailSpinnerJob
import feedbackui.InvalidFormat
import screen.AppticsFeedbackState
import feedbackui.SaveAttachmentJob
import app.annotation.SubmitFeedbackJob
import app.annotation.TaskRunner
import app.annotation.ViewModelFactory
import app.sync.MultiActionHandler
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.zennonix.core.ServiceLocator

/**
 * The activity passes itself to the job, listener, callback and adapter constructors below, which
 * can reach its public lateinit views and public methods.
 */
class IZAFeedbackActivity : AppCompatActivity() {

    /**
     * Created once per activity instance and passed only to the ViewModelFactory in onCreate.
     */
    private val requestState = AppticsFeedbackState()
    /**
     * Built during construction, before onCreate runs. A null helper means the attach menu never
     * shows the image-or-recording popup and goes straight to the file picker.
     */
    private val quartzVideoHelper: QuartzVideoHelper? =
        if (ZennonixModule.isQuartzEnabled()) {
            Quartz.getQuartzVideoHelper(this, null)
        } else {
            null
        }
    lateinit var mailLayout: AppCompatSpinner
    lateinit var feedbackMessage: AppCompatEditText
    lateinit var toolbar: Toolbar
    lateinit var attachmentHeader: TextView
    lateinit var attachmentsList: RecyclerView
    lateinit var diagnosticInfoLayout: Group
    lateinit var systemLogsLayout: Group
    lateinit var systemLogsViewButton: TextView
    lateinit var diagnosticViewButton: TextView
    lateinit var systemLogsSwitch: SwitchCompat
    lateinit var diagnosticInfoSwitch: SwitchCompat
    lateinit var toolbarBackAction: ImageView
    /**
     * Assigned in onCreate through ViewModelProvider, so the same instance, with its attachments,
     * accounts and flags, survives configuration changes.
     */
    internal lateinit var viewModel: ZennonixFeedbackViewModel

    /**
     * When a module locale is set, it is forced onto the override configuration; otherwise the
     * configuration passes through unchanged. This works alongside attachBaseContext so both
     * resource paths use the same locale.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        if (ZennonixModule.locale != null) {
            overrideConfiguration.locale = ZennonixModule.locale
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        var baseContext = newBase
        if (ZennonixModule.locale != null) {
            val config = baseContext.getResources().getConfiguration()
            // On API 24 and later the locale is set as a one-entry LocaleList, and
            // LocaleList.setDefault also changes the default list for the whole process. Older
            // releases only have the single-locale setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(ZennonixModule.locale!!)
                LocaleList.setDefault(localeList)
                config.setLocales(localeList)
            } else {
                config.setLocale(ZennonixModule.locale)
            }
            // createConfigurationContext returns a new context whose resources resolve in the
            // chosen locale. The LocalizedContext wrapper below is applied whether or not a locale
            // was set.
            baseContext = baseContext.createConfigurationContext(config)
        }
        super.attachBaseContext(LocalizedContext(baseContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A themeRes of 0 means no custom theme was given. In that case statusBarAppearance is
        // forced to false, which later makes isAppearanceLightStatusBars false. The theme must be
        // set before super.onCreate and setContentView so the views inflate with it.
        if (ZennonixModule.themeRes != 0) {
            setTheme(ZennonixModule.themeRes)
            if (ZennonixModule.dynamicTheming) {
                DynamicColors.applyToActivityIfAvailable(this)
            }
        } else {
            ZennonixModule.statusBarAppearance = false
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_zennonix_feedback)
        val viewModelFactory = ViewModelFactory(requestState)
        // The factory is only used when no view model exists yet for this activity; after a
        // rotation the existing instance is returned and requestState is ignored.
        viewModel = ViewModelProvider(this, viewModelFactory)[ZennonixFeedbackViewModel::class.java]
        // lifecycleScope runs on the main dispatcher and cancels the job when the activity is
        // destroyed.
        lifecycleScope.launch { AnonymousAlertJob(this@IZAFeedbackActivity) }
        // Each lookup uses !!, so a layout missing any of these ids fails here with a
        // NullPointerException.
        val rootView = findViewById<View>(R.id.feedbackContainer)!!
        toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        val appTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarBackAction = findViewById<ImageView>(R.id.toolbar_back_action)!!
        mailLayout = findViewById<AppCompatSpinner>(R.id.mailLayout)!!
        feedbackMessage = findViewById<AppCompatEditText>(R.id.feedbackMessage)!!
        attachmentHeader = findViewById<TextView>(R.id.attachmentHeader)!!
        attachmentsList = findViewById<RecyclerView>(R.id.attachments_list)!!
        diagnosticInfoLayout = findViewById<Group>(R.id.diagnosticInfoLayout)!!
        systemLogsViewButton = findViewById<TextView>(R.id.systemLogsViewButton)!!
        diagnosticViewButton = findViewById<TextView>(R.id.diagnosticViewButton)!!
        systemLogsSwitch = findViewById<SwitchCompat>(R.id.systemLogsSwitch)!!
        diagnosticInfoSwitch = findViewById<SwitchCompat>(R.id.diagnosticInfoSwitch)!!
        systemLogsLayout = findViewById<Group>(R.id.systemLogsLayout)!!
        val window = window

        // Content is drawn behind the system bars; the inset listeners set on the root and the
        // toolbar below receive the insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, rootView)
        controller.isAppearanceLightStatusBars = ZennonixModule.statusBarAppearance

        // From Q onward, this stops the system from adding its contrast scrim behind a transparent
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        // Separate listeners are attached to the root view and the toolbar, each built from
        // MultiActionHandler with a different int argument.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, MultiActionHandler(1))
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, MultiActionHandler(2))

        toolbarBackAction.setOnClickListener(FeedbackClickListener(this, 0))

        // The action bar's own title is hidden, while the items from onCreateOptionsMenu still
        // appear on this toolbar.
        setSupportActionBar(toolbar)
        getSupportActionBar()!!.setDisplayShowTitleEnabled(false)

        // loadFeedState is reached through the companion, so it is not tied to this activity
        // instance. Each list is cleared before addAll, so restoring replaces what the view model
        // already held instead of appending duplicates.
        val savedState = ZennonixFeedbackViewModel.loadFeedState()
        if (savedState != null) {
            setFeedbackMessage(savedState.feedbackMessage)
            systemLogsSwitch.setChecked(savedState.logsEnabled)
            diagnosticInfoSwitch.setChecked(savedState.diagnosticsEnabled)
            viewModel.selectedIndex = savedState.selectedIndex
            viewModel.accountsList.clear()
            viewModel.guestAccounts.clear()
            viewModel.accountsList.addAll(savedState.accounts)
            viewModel.guestAccounts.addAll(savedState.guestAccounts)
            viewModel.attachments.clear()
            viewModel.attachments.addAll(savedState.attachments)
        }
        // Launched after the accounts and selectedIndex above have been restored.
        lifecycleScope.launch { InitMailSpinnerJob(this@IZAFeedbackActivity) }
        // Shows restored attachments, or hides the header and list when there are none.
        updateAttachmentList(attachmentHeader, attachmentsList)
        // This runs after the restore, so a non-blank default message replaces the restored text;
        // a null or blank one leaves it alone because setFeedbackMessage ignores it.
        val defaultMsg = getIntent().getStringExtra("defaultFeedbackMessage")
        if (defaultMsg != null) {
            setFeedbackMessage(defaultMsg)
        }
        // The recording is handed to AttachRecordingJob, and the extra is then removed so later
        // reads of this intent no longer find it.
        if (getIntent().getParcelableExtra<Parcelable?>("recordingResult") != null) {
            val result =
                getIntent().getParcelableExtra<Parcelable?>("recordingResult")!! as RecordingResult
            lifecycleScope.launch { AttachRecordingJob(this@IZAFeedbackActivity, result) }
            getIntent().removeExtra("recordingResult")
        }
        // A default of -2 separates a missing extra from -1, which marks a new attachment. For
        // example, an intent without the extra reads -2 and is skipped, while one carrying -1 is
        // added as a new image.
        if (getIntent().getIntExtra("attachmentPosition", -2) == -1) {
            handleAttachmentIntent(getIntent(), attachmentHeader, attachmentsList)
            getIntent().removeExtra("attachmentPosition")
        }
        // Hiding a group does not reset its switch, and both switches are still passed to
        // SubmitFeedbackJob on submit.
        systemLogsLayout.visibility =
            if (FeedbackManager.isSystemLogsEnabled()) View.VISIBLE else View.GONE
        diagnosticInfoLayout.visibility =
            if (FeedbackManager.isDiagnosticInfoEnabled()) View.VISIBLE else View.GONE

        // Uses the same listener class as the back action, told apart only by the int argument.
        systemLogsViewButton.setOnClickListener(FeedbackClickListener(this, 1))
        diagnosticViewButton.setOnClickListener(FeedbackClickListener(this, 2))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        getMenuInflater().inflate(R.menu.menu_zennonix_feedback, menu)
        val typedValue = TypedValue()
        // The boolean result is ignored, so if the theme lacks this attribute, typedValue.data
        // keeps its default of 0.
        getTheme().resolveAttribute(
            R.attr.zennonixToolbarIconTint,
            typedValue,
            true
        )
        if (menu != null) {
            val attachItem: MenuItem? = menu.findItem(R.id.menu_attach)
            if (attachItem != null) {
                val attachDrawable = attachItem.icon
                if (attachDrawable != null) {
                    // SRC_ATOP paints the tint colour only where the icon has pixels, so the icon
                    // keeps its shape and alpha.
                    attachDrawable.setColorFilter(
                        PorterDuffColorFilter(
                            typedValue.data,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    )
                }
            }
        }
        if (menu != null) {
            val submitItem: MenuItem? = menu.findItem(R.id.zapptics_submit)
            if (submitItem != null) {
                val submitDrawable = submitItem.icon
                if (submitDrawable != null) {
                    submitDrawable.setColorFilter(
                        PorterDuffColorFilter(
                            typedValue.data,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    )
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home finishes the activity. Attach either opens the image-or-recording popup or the file
     * picker. Submit checks the network and a non-blank message before launching the submit job.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        if (id == android.R.id.home) {
            finish()
        } else if (id == R.id.menu_attach) {
            val helper = quartzVideoHelper
            var hasRecording = false
            if (helper != null) {
                // The scan stops at the first VideoAttachment. With one recording already
                // attached, the popup is skipped and only the image picker is offered.
                for (attachment in viewModel.attachments) {
                    if (attachment is VideoAttachment) {
                        hasRecording = true
                        break
                    }
                }
                // The popup appears only when the recording helper exists, no recording is
                // attached and feedback has not been submitted.
                if (!hasRecording && !viewModel.submitted) {
                    // Let the user choose between picking an image and recording the screen
                    val popup = PopupMenu(this, findViewById<View>(R.id.menu_attach)!!)
                    popup.menuInflater.inflate(R.menu.menu_zennonix_attach, popup.menu)
                    popup.setOnMenuItemClickListener(DispatchingCallback(0, this))
                    popup.show()
                    return true
                }
            }
            // Reached when the helper is null, a recording is already attached or the feedback was
            // submitted.
            launchFilePicker()
        } else if (id == R.id.zapptics_submit) {
            // The check uses the application context from ServiceLocator. Returning true consumes
            // the click without calling super.
            if (!ZennonixUtils.isNetworkAvailable(ServiceLocator.application)) {
                showToast(getString(R.string.zennonix_network_error))
                return true
            }
            val feedbackMsg = feedbackMessage.getText().toString()
            // isBlank also rejects whitespace-only text, such as three spaces, and shows the
            // empty-message dialog instead of submitting.
            if (feedbackMsg.isBlank()) {
                // A NoClassDefFoundError from the Material builder falls back to the AppCompat
                // AlertDialog with the same message and button. The same pattern is used in
                // showErrorDialog and showAnonymousAlert.
                try {
                    val builder = MaterialAlertDialogBuilder(this, 0)
                    builder.setMessage(getString(R.string.zennonix_feedback_empty_msg))
                    builder.setPositiveButton(
                        getString(R.string.zennonix_ok),
                        DialogButtonListener(0)
                    )
                    builder.create().show()
                } catch (e: NoClassDefFoundError) {
                    if (ZennonixModule.isDebugEnabled()) {
                        Log.e("Zennonix Debug", "ZennonixFeedback:\n ${e.stackTraceToString()}", null)
                    }
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(getString(R.string.zennonix_feedback_empty_msg))
                    builder.setPositiveButton(
                        getString(R.string.zennonix_ok),
                        DialogButtonListener(0)
                    )
                    builder.create().show()
                }
                return true
            }
            // The job receives the spinner and switch views themselves rather than their current
            // values.
            lifecycleScope.launch {
                SubmitFeedbackJob(
                    this@IZAFeedbackActivity,
                    feedbackMsg,
                    mailLayout,
                    systemLogsSwitch,
                    diagnosticInfoSwitch
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles the fromGallery and recordScreen ids. It returns false for any other id so the click
     * is left unhandled.
     */
    fun onAttachMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.getItemId()
        var handled = true
        if (itemId == R.id.fromGallery) {
            launchFilePicker()
        } else if (itemId == R.id.recordScreen) {
            Quartz.navigateToQuartzActivity(this)
        } else {
            handled = false
        }
        return handled
    }

    /**
     * initialized is only set while submitted is false. After a submit, it keeps whatever value it
     * already had.
     */
    override fun onResume() {
        super.onResume()
        if (!viewModel.submitted) {
            viewModel.initialized = true
        }
    }

    /**
     * With initialized true, saved state is cleared. It is written only when initialized is false
     * and submitted is true, using the current message and both switch states. Otherwise nothing
     * happens.
     */
    override fun onStop() {
        super.onStop()
        if (viewModel.initialized) {
            ZennonixFeedbackViewModel.clearState()
        } else {
            if (viewModel.submitted) {
                val message: String = feedbackMessage.getText().toString()
                val sendLog: Boolean = systemLogsSwitch.isChecked
                viewModel.saveFeedState(
                    message,
                    sendLog,
                    diagnosticInfoSwitch.isChecked
                )
            }
        }
    }

    /**
     * Appends to viewModel.attachments but does not refresh the list; onActivityResult calls
     * updateAttachmentList after its adds. Every failure is caught here, so one bad item in a
     * multi-select does not stop the others. InvalidFormat maps to the invalid-format toast,
     * IOException to the invalid-file toast, and anything else to the generic toast.
     */
    fun addAttachment(uri: Uri) {
        try {
            val attachment = createAttachment(uri)
            viewModel.attachments.add(attachment)

        } catch (exception: InvalidFormat) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback", exception)
            }
            showToast(getString(R.string.zennonix_invalid_file_format))
        } catch (exception: IOException) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback", exception)
            }
            showToast(getString(R.string.zennonix_invalid_file))
        } catch (e: Exception) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback", e)
            }
            showToast(getString(R.string.zennonix_something_went_wrong))
        }
    }

    /**
     * A null decode from loadBitmap becomes InvalidFormat. The provider is queried only for the
     * size. The stored name is generated as the current millisecond count followed by
     * "-zennonix-attachment.png", and the returned ImageAttachment points at that cache file while
     * keeping the source Uri as its last argument.
     */
    fun createAttachment(dataUri: Uri): ImageAttachment {
        val bitmap = loadBitmap(dataUri)
        if (bitmap == null) {
            throw InvalidFormat()
        } else {
            var name: String
            var strSize: String
            val cursor = contentResolver
                .query(dataUri, arrayOf<String?>("_display_name", "_size"), null, null, null, null)
            cursor!!.use { cursor ->
                cursor.moveToNext()
                name = (System.currentTimeMillis().toString()) + "-zennonix-attachment.png"
                val columnSize = cursor.getColumnIndex("_size")
                // A null size column yields an empty string, and the check below turns that into
                // IllegalStateException, which addAttachment reports with the generic toast.
                strSize = if (cursor.isNull(columnSize)) "" else cursor.getString(columnSize)
                cursor.close()
            }
            if (strSize.isBlank()) {
                throw IllegalStateException()
            } else {
                val tempFile = File(getCacheDir(), name)
                val inputStream = contentResolver.openInputStream(dataUri)!!
                val BUFFER_SIZE = 1024
                val buffer = ByteArray(BUFFER_SIZE)
                // The copy into the cache file runs in the background
                lifecycle.coroutineScope.launch(Dispatchers.IO) {
                    SaveAttachmentJob(tempFile, inputStream, buffer)
                }

                val tempUri = tempFile.toUri()
                // The provider's size string, such as "2048", is passed as-is to formatFileSize.
                val size = ZennonixFeedbackViewModel.formatFileSize(strSize)
                return ImageAttachment(tempUri, name, size, bitmap, dataUri)
            }
        }
    }

    /**
     * Null or blank text is ignored, so existing content is never wiped. Otherwise focus moves to
     * the field and the cursor is placed after the last character.
     */
    fun setFeedbackMessage(test: String?) {

        if (test != null && !test.isBlank()) {
            // Set value of message
            feedbackMessage.setText(test)
            feedbackMessage.requestFocus()
            feedbackMessage.setSelection(test.length)
        }
    }

    /**
     * Shows the add-attachment error with an OK button, trying the Material dialog first and
     * falling back to AppCompat on NoClassDefFoundError.
     */
    fun showErrorDialog() {
        try {
            val builder = MaterialAlertDialogBuilder(this, 0)
            builder.setMessage(getString(R.string.zennonix_err_adding_attachment))
            builder.setPositiveButton(getString(R.string.zennonix_ok), DialogButtonListener(0))
            builder.create().show()
        } catch (e: NoClassDefFoundError) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback:\n ${e.stackTraceToString()}", null)
            }
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.zennonix_err_adding_attachment))
            builder.setPositiveButton(getString(R.string.zennonix_ok), DialogButtonListener(0))
            builder.create().show()
        }
    }

    /**
     * Same Material-then-AppCompat fallback as showErrorDialog, using the anonymous-alert message.
     */
    fun showAnonymousAlert() {
        try {
            val builder = MaterialAlertDialogBuilder(this, 0)
            builder.setMessage(getString(R.string.zennonix_anonymous_alert_msg))
            builder.setPositiveButton(getString(R.string.zennonix_ok), DialogButtonListener(0))
            builder.create().show()
        } catch (e: NoClassDefFoundError) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback:\n ${e.stackTraceToString()}", null)
            }
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.zennonix_anonymous_alert_msg))
            builder.setPositiveButton(getString(R.string.zennonix_ok), DialogButtonListener(0))
            builder.create().show()
        }
    }

    /**
     * All user-facing errors in this activity go through this long toast.
     */
    fun showToast(message: String) {

        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Does nothing without a data Uri or when the image cannot be decoded. A position of -1, also
     * the default, adds a new ImageAttachment; it requires a fileName extra, and a missing
     * fileSize formats as "-1". Any other position updates the bitmap and size of the attachment
     * at that index, leaves a non-image entry untouched, and throws if the index is out of range.
     */
    fun handleAttachmentIntent(
        data: Intent,
        header: TextView,
        list: RecyclerView
    ) {
        if (data.getData() == null) {
            return
        }
        val bitmap: Bitmap? = loadBitmap(data.getData()!!)
        if (bitmap != null) {
            val position: Int = data.getIntExtra("attachmentPosition", -1)
            val attachment: Attachment
            if (position == -1) {
                attachment = ImageAttachment(
                    data.getData()!!,
                    data.getStringExtra("fileName")!!,
                    ZennonixFeedbackViewModel.formatFileSize(
                    data.getLongExtra("fileSize", -1).toString()),
                    bitmap,
                    data.getData()!!
                )
                viewModel.attachments.add(attachment)
                updateAttachmentList(header, list)
            } else {
                attachment = viewModel.attachments.get(position)
                if (attachment is ImageAttachment) {
                    attachment.bitmap = bitmap
                    attachment.imageSize = ZennonixFeedbackViewModel.formatFileSize(
                        data.getLongExtra("fileSize", -1).toString()
                    )
                    updateAttachmentList(header, list)
                }
            }
        }
    }

    /**
     * Decodes in two passes on the same descriptor: first bounds only, then a subsampled bitmap.
     * Any exception during decoding is logged in debug builds and returns null, which
     * createAttachment turns into InvalidFormat.
     */
    fun loadBitmap(dataUri: Uri): Bitmap? {
        val pfd = contentResolver.openFileDescriptor(dataUri, "r")!!
        val fd = pfd.fileDescriptor
        // Get the dimensions of the bitmap
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inJustDecodeBounds = true // Obtain the size of the image, without loading it in memory
        var bitmap: Bitmap? = null
        val targetImageViewSize = resources.getDimensionPixelSize(R.dimen.zennonix_attachment_image_size)
        try {
            val padding = Rect(-1, -1, -1, -1)
            BitmapFactory.decodeFileDescriptor(fd, padding, bitmapOptions)
            // Find the correct scale value. It should be the power of 2.
            val width = bitmapOptions.outWidth
            val height = bitmapOptions.outHeight
            var scale = 1
            // Doubles the scale while half the scaled width and half the scaled height are both at
            // least the target. For example, with a 200 px target and a 4000x3000 image, scale
            // goes 1, 2, 4, then stops at 8 because 3000/2/8 = 187 is below 200, giving a 500x375
            // bitmap. When bounds decoding fails, outWidth is -1, so -1/2 = 0 ends the loop at
            // once and the second decode returns null.
            while (true) {
                if ((width / 2 / scale < targetImageViewSize || height / 2 / scale < targetImageViewSize)) {
                    break
                }
                scale *= 2
            }
            // Decode the image file into a Bitmap sized to fill the view
            bitmapOptions.inSampleSize = scale
            bitmapOptions.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFileDescriptor(fd, padding, bitmapOptions)
        } catch (e: Exception) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback:\n ${e.stackTraceToString()}", null)
            }
        }
        pfd.close()
        return bitmap
    }

    /**
     * Returns null when the recording feature is disabled.
     */
    fun getQuartzVideoHelper(): QuartzVideoHelper? {
        return quartzVideoHelper
    }

    /**
     * GET_CONTENT for images with multiple selection allowed, so the result may carry clipData or
     * a single data Uri. Request code 500 is matched in onActivityResult.
     */
    fun launchFilePicker() {
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*")
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
        val chooserIntent: Intent = Intent.createChooser(intent, "Select Picture")
        startActivityForResult(intent, 500)
    }

    /**
     * Code 500 adds picked images, 501 updates or adds an attachment from the returned intent, and
     * 502 handles an added account. A non-OK result matters only for 502.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val header = attachmentHeader
        val list = attachmentsList
        val spinner = mailLayout
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                500 -> {

                    if (data == null) {
                        return
                    } else {
                        // The limit of five is all-or-nothing per pick. With three attached,
                        // picking three gives 6 > 5, so only the toast appears and none are added;
                        // picking two adds both.
                        if (viewModel.attachments.size < 5) {
                            if (data.clipData != null) {
                                val itemCount: Int = data.clipData!!.itemCount
                                if (viewModel.attachments.size + itemCount > 5) {
                                    showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                                } else {
                                    for (i in 0 until itemCount) {
                                        val uri: Uri? = data.clipData!!.getItemAt(i).uri
                                        if (uri != null) {
                                            addAttachment(uri)
                                        }
                                    }
                                    updateAttachmentList(header, list)
                                }
                            } else {
                                if ((viewModel.attachments.size + 1) > 5) {
                                    showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                                } else {
                                    val uri: Uri? = data.data
                                    if (uri != null) {
                                        addAttachment(uri)
                                    }
                                    updateAttachmentList(header, list)
                                }
                            }
                        } else {
                            showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                        }
                    }
                }

                501 ->
                    if (data != null) {
                        // Get the Uri of the selected file
                        handleAttachmentIntent(data, header, list)
                    }

                // An account already in the list is selected at its last index. A new name is
                // inserted just before the final entry, so [a, b, X] becomes [a, b, new, X], and
                // the name is also recorded in guestAccounts.
                502 -> { // Result of adding an account
                    val accountName = data!!.getStringExtra("authAccount")
                    if (accountName != null) {
                        val index = viewModel.accountsList.lastIndexOf(accountName)
                        if (index != -1) {
                            viewModel.selectedIndex = index
                            spinner.setSelection(viewModel.selectedIndex)
                            return
                        }
                        viewModel.accountsList.add(viewModel.accountsList.size - 1, accountName)
                        if (spinner.getAdapter() is AccountsAdapter) {
                            (spinner.getAdapter() as AccountsAdapter).notifyDataSetChanged()
                            spinner.post(TaskRunner(0, this, spinner))
                        }
                        viewModel.guestAccounts.add(accountName)
                    } else {
                        // Without an account name, the activity finishes only when
                        // FeedbackManager.isEnabled is false and at most one entry remains in
                        // accountsList.
                        if (!FeedbackManager.isEnabled) {
                            if (viewModel.accountsList.size <= 1) {
                                finish()
                            }
                        }
                    }
                }

                else -> {}
            }
        } else if (requestCode == 502) {
            // A cancelled account flow applies the same finish rule, then puts the spinner back on
            // the stored selectedIndex.
            if (!FeedbackManager.isEnabled) {
                if (viewModel.accountsList.size <= 1) {
                    finish()
                }
            }
            spinner.setSelection(viewModel.selectedIndex)
        }

    }

    /**
     * Both views may be null, in which case the ?. calls skip them. With items present, the header
     * shows the formatted count, for example 2 with a "%d"-style format. The layout manager and
     * adapter are set only on the first call; later calls cast the existing adapter to
     * AttachmentAdapter and notify it. An empty list hides both views.
     */
    fun updateAttachmentList(
        attachmentHeader: TextView?,
        attachmentsList: RecyclerView?
    ) {
        if (viewModel.attachments.size > 0) {
            attachmentHeader?.setVisibility(View.VISIBLE)
            attachmentsList?.setVisibility(View.VISIBLE)
            attachmentHeader?.text = String.format(
                getString(R.string.zennonix_attachments),
                viewModel.attachments.size
            )
            if (attachmentsList?.adapter == null) {
                attachmentsList?.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
                attachmentsList?.adapter = AttachmentAdapter(this)
            } else {
                (attachmentsList?.adapter as AttachmentAdapter).notifyDataSetChanged()
            }
        } else {
            attachmentHeader?.setVisibility(View.GONE)
            attachmentsList?.setVisibility(View.GONE)
        }
    }

    companion object {
        const val initialValue = 0

        /**
         * Builds a non-cancelable progress dialog titled with messageRes but does not show it; the
         * caller must show and dismiss it. Any exception in the Material path, such as inflating
         * the CircularProgressIndicator layout, falls back to the compact layout with a plain
         * ProgressBar. In both paths the indicator is coloured from the theme's colorPrimary: as
         * the track colour in the Material path and as the progress tint in the compact one.
         */
        fun showProgressDialog(activity: IZAFeedbackActivity, messageRes: Int): AlertDialog {
            return try {
                val view = activity.layoutInflater.inflate(R.layout.zennonix_dialog_layout, null)
                val title = view.findViewById<TextView>(R.id.zennonix_dialog_title)!!
                title.setText(messageRes)
                val progressIndicator = view.findViewById<CircularProgressIndicator>(R.id.circular_progress)!!
                val typedValue = TypedValue()
                val theme = activity.theme
                theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true)
                progressIndicator.setTrackColor(typedValue.data)
                val alertDialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                alertDialogBuilder.setView(view)
                alertDialogBuilder.setCancelable(false)
                alertDialogBuilder.create()
            } catch (e: Exception) {
                if (ZennonixModule.isDebugEnabled()) {
                    Log.e("Zennonix Debug", "ZennonixFeedback:\n ${e.stackTraceToString()}", null)
                }
                val view = activity.layoutInflater.inflate(R.layout.zennonix_dialog_layout_compact, null)
                val title = view.findViewById<TextView>(R.id.zennonix_dialog_title)!!
                title.setText(messageRes)
                val progressIndicator = view.findViewById<ProgressBar>(R.id.circular_progress)!!
                val typedValue = TypedValue()
                val theme = activity.theme
                theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true)
                progressIndicator.setProgressTintList(ColorStateList.valueOf(typedValue.data))
                val alertDialogBuilder = AlertDialog.Builder(activity)
                alertDialogBuilder.setView(view)
                alertDialogBuilder.setCancelable(false)
                alertDialogBuilder.create()
            }
        }
    }
}
