package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/** Shows a photo fitted to the view with a centred square frame; the part inside the frame is the crop. */
class PhotoCropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var source: Bitmap? = null
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 4f }

    fun setBitmap(bitmap: Bitmap?) {
        source = bitmap
        invalidate()
    }

    /** The square, in the photo's pixels, that the frame covers. */
    private fun cropRect(bitmap: Bitmap): Rect {
        val side = min(bitmap.width, bitmap.height)
        val left = (bitmap.width - side) / 2
        val top = (bitmap.height - side) / 2
        return Rect(left, top, left + side, top + side)
    }

    fun getBitmap(): Bitmap? = source?.let { val crop = cropRect(it); Bitmap.createBitmap(it, crop.left, crop.top, crop.width(), crop.height()) }

    fun getImageCoordinates(): HashMap<String, Int> {
        val crop = source?.let { cropRect(it) } ?: Rect()
        return hashMapOf("x" to crop.left, "y" to crop.top, "width" to crop.width(), "height" to crop.height())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = source ?: return
        val scale = min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val shown = RectF(0f, 0f, bitmap.width * scale, bitmap.height * scale)
        shown.offset((width - shown.width()) / 2, (height - shown.height()) / 2)
        canvas.drawBitmap(bitmap, null, shown, null)
        val crop = RectF(cropRect(bitmap))
        canvas.drawRect(shown.left + crop.left * scale, shown.top + crop.top * scale, shown.left + crop.right * scale, shown.top + crop.bottom * scale, framePaint)
    }
}
