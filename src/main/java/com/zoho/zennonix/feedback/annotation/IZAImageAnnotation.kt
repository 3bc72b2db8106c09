/*
 * Custom view for drawing rectangle, arrow and scribble annotations over an image. All drawing
 * state lives in a ViewModel scoped to the hosting AppCompatActivity, so it outlives the view
 * across configuration changes. The view only forwards to that ViewModel: layout loads the image
 * and releases the styled attributes, touches update the annotations and trigger a redraw, and
 * drawing or bitmap export renders from the stored state. bitmapFromUriError is the shared failure
 * callback for image loading and rendering.
 */
package com.zoho.zennonix.feedback.annotation

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.ViewModelProvider
import app.annotation2.AnnotationTapListener
import app.zennonix.util.ZennonixModule
import feedback.Styleables
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

internal class IZAImageAnnotation(
    context: Context, attributeSet: AttributeSet,
) : View(
    context,
    attributeSet,
) {
    var imageUri: Uri? = null
    internal val displayMetrics = DisplayMetrics()
    var bitmapFromUriError: (() -> Unit) = {}
    /**
     * The context must be an AppCompatActivity, or construction throws. Every instance of this
     * view in the same activity gets the same ViewModel, because the provider keys it by class.
     */
    var viewModel: IZAImageAnnotationViewModel =
        ViewModelProvider(context as AppCompatActivity, viewModelFactory {
            initializer { IZAImageAnnotationViewModel() }
        })[IZAImageAnnotationViewModel::class.java]

    /**
     * Runs after viewModel is initialised, since Kotlin runs property initialisers and init blocks
     * in declaration order. The display metrics filled here are later used to size the exported
     * bitmap.
     */
    init {
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

        viewModel.apply {
            tapHandler = GestureDetectorCompat(
                context,
                AnnotationTapListener(this@IZAImageAnnotation),
            )
            initialize(context)
            // The TypedArray is handed to the ViewModel and recycled later in onLayout through
            // takeTypedArray.
            setStyledAttributes(
                context.theme.obtainStyledAttributes(
                    attributeSet, Styleables.attributes, 0, 0
                )
            )
        }
    }

    /**
     * None of the paint setters invalidate, so a new color shows only on the next draw.
     */
    fun setRectanglePaintProperties(color: Int) = viewModel.rectanglePaint.let {
        it.color = color
        it.style = Paint.Style.STROKE
    }

    fun setArrowPaintProperties(color: Int) = viewModel.arrowPaint.let {
        it.color = color
        it.style = Paint.Style.FILL
    }

    fun setScribblePaintProperties(color: Int) = viewModel.scribblePaint.let {
        it.color = color
        it.style = Paint.Style.STROKE
    }

    fun getBitmapOfZAImageAnnotation(): Bitmap {
        return viewModel.renderBitmap(displayMetrics) { bitmapFromUriError.invoke() }
    }

    override fun onDraw(canvas: Canvas) {
        viewModel.draw(canvas, bitmapFromUriError)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // loadImage runs on every layout pass with the current imageUri, so imageUri must be set
        // before layout.
        viewModel.loadImage(this, imageUri, bitmapFromUriError)
        try {
            // The safe call skips recycling when takeTypedArray returns null. Any exception is
            // swallowed and logged only in debug mode.
            viewModel.takeTypedArray()?.recycle()
        } catch (ex: Exception) {
            if (ZennonixModule.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback:\n " + ex.stackTraceToString(), null)
            }
        }
    }

    /**
     * Returning true claims every event, so the view also receives the moves and lift that follow
     * a touch-down. Each event causes a redraw.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        viewModel.onTouch(event)
        invalidate()
        return true
    }

    fun setSelectedBitmap(bitmap: Bitmap) {
        viewModel.setSelectedBitmap(bitmap)
        invalidate()
    }
}
