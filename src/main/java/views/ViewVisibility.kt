/*
 * Extension shortcuts to ViewUtils: hide and gone set GONE, show and visible set VISIBLE.
 */
package views

import android.view.View
import util.ViewUtils

fun View.hide() = ViewUtils.hide(this)

fun View.show() = ViewUtils.show(this)

fun View.gone() = ViewUtils.gone(this)

fun View.visible() = ViewUtils.visible(this)

fun View.invisible() = ViewUtils.invisible(this)
