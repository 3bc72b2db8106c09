/*
 * Shows a full-screen list of cross-promotion entries. The theme is taken from ZennonixModule, or
 * a fallback theme is used when none is set. The content is then laid out edge to edge, with an
 * insets listener that pads the container and rounds its corners. onCreate shows the progress bar,
 * sets up the list and observes the cross-promotion configuration with this activity as lifecycle
 * owner.
 */
package com.zoho.zennonix.crosspromotion

import com.zoho.mail.task.R
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.color.DynamicColors
import app.zennonix.util.ZennonixModule
import androidx.recyclerview.widget.DividerItemDecoration
import app.di.ObserverDispatcher

internal class ZennonixCrossPromotionActivity : AppCompatActivity() {
    /**
     * These lazy lookups resolve on first access, so they must not be read before setContentView.
     */
    val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_cross_promotion)
    }
    val progressBar by lazy {
        findViewById<ProgressBar>(R.id.pb_cross_promotion)
    }
    /**
     * requireViewById throws if the id is absent, where findViewById gives null.
     */
    private val headerView by lazy {
        requireViewById<AppBarLayout>(R.id.app_bar_promotion)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A themeRes of 0 means no theme was supplied. In that case the fallback theme is used and
        // statusBarAppearance is forced to false, so isAppearanceLightStatusBars below is also
        // false. This writes shared module state.
        if (ZennonixModule.themeRes != 0) {
            // The theme must be set before setContentView so the layout inflates with it.
            setTheme(ZennonixModule.themeRes)
            // Dynamic colors are applied only on top of a supplied theme, never on the fallback
            // one.
            if (ZennonixModule.dynamicTheming) DynamicColors.applyToActivityIfAvailable(this)
        } else {
            setTheme(R.style.Theme_Crosspromotion)
            ZennonixModule.statusBarAppearance = false
        }

        enableEdgeToEdge()
        setContentView(R.layout.zennonix_cp_activity_layout)

        val mainContainer = requireViewById<View>(R.id.app_cp_container)
        // Content draws behind the system bars, and the insets listener below supplies the
        // matching padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.let { win ->
            val navigationBarView = mainContainer
            WindowInsetsControllerCompat(win, navigationBarView).apply {
                isAppearanceLightStatusBars = ZennonixModule.statusBarAppearance
            }
        }
        window.isNavigationBarContrastEnforced = false
        // The top padding is captured once, outside the listener, so repeated inset dispatches add
        // the bar inset to the same base instead of stacking.
        val initialPaddingTop = mainContainer.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(mainContainer) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val radius = 24f
            val density = mainContainer.resources.displayMetrics.density
            // Converts dp to pixels, e.g. 24 × density 2.75 = 66px.
            val radiusPx = radius * density

            // A corner pair is rounded only when the bar on that side has a nonzero inset. A zero
            // inset gives square corners on that side.
            val topLeartOperator = if (systemBars.top > 0) {
                radiusPx
            } else {
                0f
            }
            val bottomLeartOperator = if (systemBars.bottom > 0) {
                radiusPx
            } else {
                0f
            }

            mainContainer.background = GradientDrawable().apply {
                // GradientDrawable takes eight values, an x and y radius per corner, in the order
                // top-left, top-right, bottom-right, bottom-left.
                cornerRadii = floatArrayOf(
                    topLeartOperator, // top-left
                    topLeartOperator, // top-left
                    topLeartOperator, // top-right
                    topLeartOperator, // top-right
                    bottomLeartOperator, // bottom-right
                    bottomLeartOperator, // bottom-right
                    bottomLeartOperator, // bottom-left
                    bottomLeartOperator  // bottom-left
                )
                shape = GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
            }
            // The top keeps the padding from the layout and adds the bar inset. The bottom is
            // replaced by the bar inset alone.
            v.updatePadding(
                top = systemBars.top + initialPaddingTop,
                bottom = systemBars.bottom,
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        val closeButton = requireViewById<View>(R.id.iv_close_action)
        closeButton.setOnClickListener {
            finish()
        }

        // The progress bar is made visible before the observer is attached.
        progressBar!!.visibility = View.VISIBLE
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        ZennonixCrossPromotion.crossPromoModuleConfiguration.observe(this, ObserverDispatcher(12, this))
    }

    /**
     * Every item reports as handled, but only the home/up item closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return true
    }
}
