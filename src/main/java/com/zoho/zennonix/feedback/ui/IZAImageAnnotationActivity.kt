/*
 * Hosts an image-annotation screen: it takes an image URI from the launching intent, hands it to
 * the annotation view, and lets the user pick drawing tools, clear marks, toggle a smart mask and
 * save the result. Locale overrides from ZennonixModule are applied before any resources load, and
 * theme settings from the same module are applied before the layout is inflated. Toolbar tool
 * clicks forward the clicked view to the view's viewModel. The save action shows a blocking
 * progress dialog and passes it to a background save task. Leaving via back always reports
 * RESULT_OK to the caller.
 */
package com.zoho.zennonix.feedback.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import app.annotation.loadAnnotationTask
import app.annotation.saveAnnotationBitmap
import app.zennonix.util.ZennonixModule
import app.zennonix.util.LocalizedContext
import com.google.android.material.color.DynamicColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zoho.zennonix.feedback.R
import com.zoho.zennonix.feedback.annotation.IZAImageAnnotation
import app.sync.MultiActionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IZAImageAnnotationActivity : AppCompatActivity() {

    /**
     * All lateinit views are assigned in onCreate, so touching them before setContentView runs
     * throws.
     */
    lateinit var linearLayout: LinearLayout
    lateinit var toolbar: Toolbar
    internal lateinit var scribblingView: IZAImageAnnotation
    lateinit var smartMask: ImageView
    lateinit var radioLayout: LinearLayout

    /**
     * Within this class both histories are only ever cleared, which happens each time a new bitmap
     * arrives from the view model.
     */
    val undoHistory = ArrayList<Path>()
    val redoHistory = ArrayList<Path>()

    /**
     * Runs before resources are resolved, so a non-null module locale replaces whatever locale the
     * override configuration carried, and a null one leaves it as it is.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        val overrideLocale = ZennonixModule.locale
        if (overrideLocale != null) {
            overrideConfiguration.locale = overrideLocale
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * With an override locale, the process-wide default LocaleList is also replaced, and the
     * activity's base becomes a configuration context built for that locale; either way the base
     * is wrapped in LocalizedContext.
     */
    override fun attachBaseContext(newBase: Context) {
        val overrideLocale = ZennonixModule.locale
        var baseContext = newBase
        if (overrideLocale != null) {
            val configuration = newBase.resources.configuration
            val localeList = LocaleList(overrideLocale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            baseContext = newBase.createConfigurationContext(configuration)
        }
        super.attachBaseContext(LocalizedContext(baseContext))
    }

    /**
     * Enabled maps to colorOnPrimary and disabled to colorPrimary, and onCreate uses this pair to
     * tint the smart-mask icon according to its on or off state.
     */
    @ColorInt
    fun getThemeColor(isEnabled: Boolean): Int {
        val typedValue = TypedValue()
        if (isEnabled) {
            theme.resolveAttribute(R.attr.colorOnPrimary, typedValue, true)
        } else {
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        }
        return typedValue.data
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // DEFAULT_VALUE (0) means no theme was configured. Otherwise the theme must be set before
        // super.onCreate so views inflated later pick it up, and dynamic colours are layered on
        // top of that theme.
        if (ZennonixModule.themeRes != DEFAULT_VALUE) {
            setTheme(ZennonixModule.themeRes)
            if (ZennonixModule.dynamicTheming) {
                    DynamicColors.applyToActivityIfAvailable(this)
                }
        } else {
            ZennonixModule.statusBarAppearance = false
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // FLAG_SECURE keeps the screen out of screenshots and shows it blank in the recent-apps
        // view.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_annotation)

        linearLayout = findViewById<LinearLayout>(R.id.linearLayout)!!
        scribblingView = findViewById<IZAImageAnnotation>(R.id.scribblingView)!!
        smartMask = findViewById<ImageView>(R.id.smartMask)!!
        val rectangleView = findViewById<ImageView>(R.id.rectangle)
        val arrowView = findViewById<ImageView>(R.id.arrow)
        val blurView = findViewById<ImageView>(R.id.blur)
        val scribbleView = findViewById<ImageView>(R.id.scribble)
        val clearView = findViewById<ImageView>(R.id.clear)
        radioLayout = findViewById<LinearLayout>(R.id.radioLayout)!!
        toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        val title = findViewById<TextView>(R.id.toolbar_title)
        // The custom back icon goes through onBackPressed, so it also sets RESULT_OK.
        findViewById<ImageView>(R.id.toolbar_back_action)!!.setOnClickListener{
            onBackPressed()
        }

        val window = window
        val windowInsetsController = WindowInsetsControllerCompat(window, linearLayout)
        windowInsetsController.isAppearanceLightStatusBars = ZennonixModule.statusBarAppearance
        window.setNavigationBarContrastEnforced(false)
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout, MultiActionHandler(5))
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, MultiActionHandler(6))

        setSupportActionBar(toolbar)
        // Title display is turned off because the layout supplies its own toolbar_title view.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // An intent without data URI finishes the activity right away; this path and a failed
        // bitmap load both finish without setting a result.
        intent.data?.let {
            scribblingView.imageUri = it
            scribblingView.bitmapFromUriError = {
                finish()
            }
            // Each new bitmap clears both histories, so paths drawn on an earlier bitmap cannot be
            // undone or redone onto the new one.
            scribblingView.viewModel.annotationLiveData().observe(this) {
                undoHistory.clear()
                redoHistory.clear()
                scribblingView.setSelectedBitmap(it)
            }
        } ?: run {
            finish()
        }

        // Smart mask stays hidden unless text recognition or face detection is on the classpath.
        if (isTextRecognitionAvailable() || isFaceDetectionAvailable()) {
            smartMask.visibility = View.VISIBLE
            with(scribblingView.viewModel) {
                // The mask starts off here, so the tint below normally resolves to the disabled
                // colour, colorPrimary.
                updateSmartMask(false, scribblingView.displayMetrics)
                val filterColor = if (isSmartMaskApplied()) {
                    getThemeColor(true)
                } else {
                    getThemeColor(false)
                }
                smartMask.setColorFilter(filterColor,PorterDuff.Mode.SRC_ATOP)
            }
        }

    }

    /**
     * The platform face detector is probed by class name, and a lookup that throws counts as
     * unavailable.
     */
    internal fun isFaceDetectionAvailable(): Boolean {
        try {
            // A missing class raises an exception, which the catch turns into false.
            Class.forName("android.media.FaceDetector")
        } catch (exception: Exception) {
            val errorMsg = "ZennonixFeedback:\n " + Log.getStackTraceString(exception)
            if (ZennonixModule.isDebugEnabled()) Log.e("Zennonix Debug", errorMsg, null)
            return false
        }
        return true
    }


    /**
     * Both ML Kit classes must load. The first one that fails returns false, and the error is
     * logged only when debug mode is enabled.
     */
    internal fun isTextRecognitionAvailable(): Boolean {
        try {
            Class.forName("com.google.mlkit.vision.text.TextRecognition")
            Class.forName("com.google.mlkit.vision.text.TextRecognizer")
        } catch (exception: Exception) {
            val errorMsg = "ZennonixFeedback:\n " + Log.getStackTraceString(exception)
            if (ZennonixModule.isDebugEnabled()) Log.e("Zennonix Debug", errorMsg, null)
            return false
        }
        return true
    }

    fun onArrowClicked(view: View) {
        scribblingView.viewModel.selectTool(view)
    }

    fun onBlurClicked(view: View) {
        scribblingView.viewModel.selectTool(view)
    }

    /**
     * Invalidate forces a redraw so the cleared marks disappear at once; the undo and redo lists
     * are not touched here.
     */
    fun onClearClicked(view: View) {
        scribblingView.viewModel.clearAnnotations()
        scribblingView.invalidate()
    }

    fun onRectangleClicked(view: View) {
        scribblingView.viewModel.selectTool(view)
    }

    fun onScribbleClicked(view: View) {
        scribblingView.viewModel.selectTool(view)
    }

    fun onSmartMaskClicked(view: View) {
        // The coroutine is bound to the activity lifecycle, so it is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            loadAnnotationTask()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.save_image) {
            // The Material dialog is attempted first. Any exception while building it falls back
            // to a plain AlertDialog with a ProgressBar. Each builder block ends with create(), so
            // the dialog is the value of the whole try expression.
            val loadingDialog: AlertDialog =try {
                val dialogView = layoutInflater.inflate(R.layout.r_unique, null)
                val progress = dialogView.findViewById<CircularProgressIndicator>(
                    R.id.progressbar
                )!!
                val typedValue = TypedValue()
                theme.resolveAttribute(R.attr.colorSurfaceContainerLow, typedValue, true)
                progress.setTrackColor(typedValue.data)
                val builder = MaterialAlertDialogBuilder(this, 0)
                with(builder) {
                    setView(dialogView)
                    // Cancel is disabled so the user cannot dismiss the spinner while the save
                    // runs; nothing here dismisses it, because the dialog is handed to
                    // saveAnnotationBitmap.
                    setCancelable(false)
                    create()
                }
            } catch (e: Exception) {
                val errorMsg = "ZennonixFeedback:\n " + Log.getStackTraceString(e)
                if (ZennonixModule.isDebugEnabled()) Log.e("Zennonix Debug", errorMsg, null)
                val dialogView = layoutInflater.inflate(R.layout.progress_dialog, null)
                val progress = dialogView.findViewById<ProgressBar>(R.id.progressbar)!!
                val typedValue = TypedValue()
                theme.resolveAttribute(R.attr.colorSurfaceContainerLow, typedValue, true)
                val color = typedValue.data
                progress.indeterminateTintList = ColorStateList.valueOf(color)
                val builder = AlertDialog.Builder(this)
                with(builder) {
                    setView(dialogView)
                    setCancelable(false)
                    create()
                }
            }
            // The dialog is shown on the main thread before the IO coroutine starts, so it is
            // visible for the whole save.
            loadingDialog.show()
            lifecycleScope.launch(Dispatchers.IO) {
                saveAnnotationBitmap(loadingDialog)
            }
            return true
        } else if (id == android.R.id.home) {
            // The home button is routed through onBackPressed so it reports the same RESULT_OK as
            // a back press.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        val primaryColor = TypedValue()
        theme.resolveAttribute(R.attr.zennonixColorOnSurface, primaryColor, true)

        val item = menu.findItem(R.id.save_image)
        // Safe calls skip tinting when the menu has no save item or the item has no icon.
        item?.icon?.colorFilter =
            PorterDuffColorFilter(primaryColor.data, PorterDuff.Mode.SRC_ATOP)
        return super.onCreateOptionsMenu(menu)
    }

    companion object {
        /**
         * Android resource IDs are never 0, so this value can only mean no custom theme was
         * supplied.
         */
        const val DEFAULT_VALUE = 0
    }
}
