/*
 * Turns touches into marks in view coordinates and paints the image with those marks. draw fits
 * the bitmap into the canvas and stores the fitted rectangle in imageBounds. Tap hit-testing,
 * blurring and renderBitmap all reuse that rectangle, so they depend on an earlier draw at the
 * current size. Text and face paths are kept in bitmap pixels and mapped through the same
 * rectangle. loadImage publishes a decoded image through the LiveData, while drawing uses the
 * bitmap given to setSelectedBitmap.
 */
package com.zoho.zennonix.feedback.annotation

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.zennonix.feedback.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

// The annotation screen's state: the image, the marks drawn on it (scribble, arrow, rectangle, blur) and the smart mask over found text and faces.
internal class IZAImageAnnotationViewModel : ViewModel() {
    enum class Tool { SCRIBBLE, ARROW, RECTANGLE, BLUR }

    /**
     * The end starts equal to the start, so a touch that never moves leaves a mark of zero size.
     */
    class Mark(val tool: Tool, val paint: Paint, val path: Path, val startX: Float, val startY: Float) {
        var endX = startX
        var endY = startY
    }

    val rectanglePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED; style = Paint.Style.STROKE }
    val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED; style = Paint.Style.FILL }
    val scribblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED; style = Paint.Style.STROKE }
    var tapHandler: GestureDetectorCompat? = null
    val marks = ArrayList<Mark>()
    /**
     * Found regions are kept in bitmap pixels. The masked lists hold the same Path objects the
     * user has toggled on.
     */
    val textPaths = ArrayList<Path>()
    val facePaths = ArrayList<Path>()
    val maskedTextPaths = ArrayList<Path>()
    val maskedFacePaths = ArrayList<Path>()
    private val bitmapData = MutableLiveData<Bitmap>()
    private var typedArray: TypedArray? = null
    private var tool = Tool.SCRIBBLE
    private var current: Mark? = null
    private var bitmap: Bitmap? = null
    private val imageBounds = RectF()
    private var smartMaskApplied = false
    private var strokeWidth = 4f

    fun initialize(context: Context) {
        // 4 dp in pixels, for example 11 px at density 2.75. Arrow heads are five times this
        // width.
        strokeWidth = 4 * context.resources.displayMetrics.density
        rectanglePaint.strokeWidth = strokeWidth
        scribblePaint.strokeWidth = strokeWidth
        scribblePaint.strokeCap = Paint.Cap.ROUND
        scribblePaint.strokeJoin = Paint.Join.ROUND
    }

    fun setStyledAttributes(attributes: TypedArray) {
        typedArray = attributes
    }

    /**
     * Hands the attributes out once; later calls return null until setStyledAttributes runs again.
     */
    fun takeTypedArray(): TypedArray? = typedArray.also { typedArray = null }

    fun annotationLiveData(): LiveData<Bitmap> = bitmapData

    fun setSelectedBitmap(selected: Bitmap) {
        bitmap = selected
    }

    fun loadImage(view: View, uri: Uri?, onError: () -> Unit) {
        // Skips when an image is already held or published, there is no uri, or the view has not
        // been laid out yet.
        if (bitmap != null || bitmapData.value != null || uri == null || view.width == 0 || view.height == 0) return
        try {
            // This first pass reads only the dimensions, so a second stream is opened for the real
            // decode.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            view.context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, options) }
            var sampleSize = 1
            // Doubles the sample size while half the image still covers the view. For example,
            // 4000×3000 into 1000×800 gives 2 (a 2000×1500 result), because 3000/4 = 750 falls
            // below 800.
            while (options.outWidth / (sampleSize * 2) >= view.width && options.outHeight / (sampleSize * 2) >= view.height) {
                sampleSize *= 2
            }
            val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sampleSize; inMutable = true }
            val decoded = view.context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
            if (decoded == null) onError() else bitmapData.value = decoded
        } catch (exception: Exception) {
            // Any failure, including a missing stream, is reported through onError instead of
            // thrown.
            onError()
        }
    }

    fun selectTool(view: View) {
        tool = when (view.id) {
            R.id.arrow -> Tool.ARROW
            R.id.rectangle -> Tool.RECTANGLE
            R.id.blur -> Tool.BLUR
            else -> Tool.SCRIBBLE
        }
    }

    fun clearAnnotations() {
        marks.clear()
        current = null
    }

    fun onTouch(event: MotionEvent) {
        tapHandler?.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Each mark gets its own copy of the tool's paint. Blur marks take the rectangle
                // paint, though blur draws with no paint.
                val paint = Paint(if (tool == Tool.ARROW) arrowPaint else if (tool == Tool.SCRIBBLE) scribblePaint else rectanglePaint)
                val mark = Mark(tool, paint, Path().apply { moveTo(event.x, event.y) }, event.x, event.y)
                current = mark
                marks.add(mark)
            }
            MotionEvent.ACTION_MOVE -> current?.let {
                it.path.lineTo(event.x, event.y)
                it.endX = event.x
                it.endY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> current?.let {
                // A touch that never moved is dropped, so a plain tap leaves no mark.
                if (it.startX == it.endX && it.startY == it.endY) marks.remove(it)
                current = null
            }
        }
    }

    fun handleSingleTap(event: MotionEvent) {
        if (!smartMaskApplied) return
        togglePath(textPaths, maskedTextPaths, event.x, event.y)
        togglePath(facePaths, maskedFacePaths, event.x, event.y)
    }

    private fun togglePath(found: List<Path>, masked: ArrayList<Path>, x: Float, y: Float) {
        // Only the first region whose view rectangle holds the point is toggled; a tap outside
        // every region does nothing.
        val path = found.firstOrNull { viewRect(it).contains(x, y) } ?: return
        // remove returns false when the path was not masked, so the first tap adds it and the next
        // one removes it.
        if (!masked.remove(path)) masked.add(path)
    }

    private fun viewRect(path: Path): RectF {
        val bounds = RectF()
        path.computeBounds(bounds, true)
        // Maps bitmap pixels to view pixels. A bitmap 2000 px wide drawn 1000 px wide at left 40
        // gives a scale of 0.5, so bitmap x 400 lands at view x 240.
        val scale = imageBounds.width() / (bitmap?.width ?: 1)
        return RectF(imageBounds.left + bounds.left * scale, imageBounds.top + bounds.top * scale, imageBounds.left + bounds.right * scale, imageBounds.top + bounds.bottom * scale)
    }

    fun getBitmap(): Bitmap? = bitmap

    fun isSmartMaskApplied() = smartMaskApplied

    fun updateSmartMask(applied: Boolean, displayMetrics: DisplayMetrics) {
        smartMaskApplied = applied
    }

    fun draw(canvas: Canvas, onError: () -> Unit) {
        val image = bitmap ?: return
        // The smaller ratio keeps the whole image visible. A 2000×1500 image on a 1080×1920 canvas
        // scales by 0.54 to 1080×810 and is centred with top 555.
        val scale = minOf(canvas.width.toFloat() / image.width, canvas.height.toFloat() / image.height)
        val left = (canvas.width - image.width * scale) / 2
        val top = (canvas.height - image.height * scale) / 2
        imageBounds.set(left, top, left + image.width * scale, top + image.height * scale)
        try {
            canvas.drawBitmap(image, null, imageBounds, null)
            drawMarks(canvas, image)
        } catch (exception: Exception) {
            onError()
        }
    }

    private fun drawMarks(canvas: Canvas, image: Bitmap) {
        // Masked regions are pixelated first, so user marks are drawn over them.
        if (smartMaskApplied) {
            (maskedTextPaths + maskedFacePaths).forEach { blur(canvas, image, viewRect(it)) }
        }
        for (mark in marks) {
            val rect = RectF(minOf(mark.startX, mark.endX), minOf(mark.startY, mark.endY), maxOf(mark.startX, mark.endX), maxOf(mark.startY, mark.endY))
            when (mark.tool) {
                Tool.SCRIBBLE -> canvas.drawPath(mark.path, mark.paint)
                Tool.RECTANGLE -> canvas.drawRect(rect, mark.paint)
                Tool.BLUR -> blur(canvas, image, rect)
                Tool.ARROW -> drawArrow(canvas, mark)
            }
        }
    }

    private fun drawArrow(canvas: Canvas, mark: Mark) {
        // The angle points from start to end. The head's two sides open 0.5 radians to either side
        // of the shaft, pointing back from the end.
        val angle = atan2(mark.endY - mark.startY, mark.endX - mark.startX)
        val head = strokeWidth * 5
        val shaft = Paint(mark.paint).apply { style = Paint.Style.STROKE; this.strokeWidth = this@IZAImageAnnotationViewModel.strokeWidth }
        canvas.drawLine(mark.startX, mark.startY, mark.endX, mark.endY, shaft)
        val path = Path()
        path.moveTo(mark.endX, mark.endY)
        path.lineTo(mark.endX - head * cos(angle - 0.5f), mark.endY - head * sin(angle - 0.5f))
        path.lineTo(mark.endX - head * cos(angle + 0.5f), mark.endY - head * sin(angle + 0.5f))
        path.close()
        canvas.drawPath(path, mark.paint)
    }

    private fun blur(canvas: Canvas, image: Bitmap, rect: RectF) {
        val area = RectF(rect)
        // Clips the area to the drawn image; an area wholly outside the image is skipped.
        if (!area.intersect(imageBounds)) return
        // Maps view pixels back to bitmap pixels, the inverse of the scale in viewRect.
        val scale = image.width / imageBounds.width()
        val source = Rect(((area.left - imageBounds.left) * scale).toInt(), ((area.top - imageBounds.top) * scale).toInt(), ((area.right - imageBounds.left) * scale).toInt(), ((area.bottom - imageBounds.top) * scale).toInt())
        if (source.width() <= 0 || source.height() <= 0) return
        val part = Bitmap.createBitmap(image, source.left, source.top, source.width(), source.height())
        // Shrinks the region sixteenfold, never below 1×1; for example, 320×160 becomes 20×10.
        // Drawing it back over the area stretches it into coarse blocks.
        val small = Bitmap.createScaledBitmap(part, maxOf(1, part.width / 16), maxOf(1, part.height / 16), true)
        canvas.drawBitmap(small, null, area, null)
    }

    fun renderBitmap(displayMetrics: DisplayMetrics, onError: () -> Unit): Bitmap {
        val image = bitmap ?: Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888).also { onError() }
        // The output matches the image's size from the last draw. Before any draw, imageBounds is
        // empty and the output is 1×1.
        val width = maxOf(1, imageBounds.width().toInt())
        val height = maxOf(1, imageBounds.height().toInt())
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // Moves the drawn image to the output's origin, so marks kept in view coordinates line up
        // with it.
        canvas.translate(-imageBounds.left, -imageBounds.top)
        canvas.drawBitmap(image, null, imageBounds, null)
        drawMarks(canvas, image)
        return output
    }
}
