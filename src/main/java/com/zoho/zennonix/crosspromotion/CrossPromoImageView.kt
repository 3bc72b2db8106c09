/*
 * Clips the image to a closed outline of four cubic curves that run between the midpoints of the
 * view's edges. Each curve bends toward the corner it passes, which gives rounded, pillow-like
 * sides. onDraw rebuilds the path from the current size on every draw, then clips the canvas
 * before the image is drawn.
 */
package com.zoho.zennonix.crosspromotion

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CrossPromoImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
    /**
     * The path and points are fields that are reset or overwritten on each draw, so onDraw
     * allocates nothing.
     */
    private val clipPath: Path = Path()
    private val firstControlPoint = PointF()
    private val secondControlPoint = PointF()
    private val endPoint = PointF()

    override fun onDraw(canvas: Canvas) {
        // The start and first end points take y from height, so the outline meets the edge
        // midpoints for any width and height.
        val startY = height / 2f

        // Both control points sit on the same corner, so the curve is pulled toward it without
        // touching it. For a 200×100 view this segment goes from (0,50) toward corner (0,100) and
        // ends at (100,100).
        firstControlPoint.set(0f, height.toFloat())
        secondControlPoint.set(0f, height.toFloat())
        endPoint.set(width / 2f, height.toFloat())
        // Without the reset, the path would keep the previous draw's curves and grow on every
        // frame.
        clipPath.reset()
        clipPath.moveTo(0f, startY)
        clipPath.cubicTo(
            firstControlPoint.x, firstControlPoint.y,
            secondControlPoint.x, secondControlPoint.y,
            endPoint.x, endPoint.y
        )

        firstControlPoint.set(width.toFloat(), height.toFloat())
        secondControlPoint.set(width.toFloat(), height.toFloat())
        endPoint.set(width.toFloat(), height / 2f)
        clipPath.cubicTo(
            firstControlPoint.x, firstControlPoint.y,
            secondControlPoint.x, secondControlPoint.y,
            endPoint.x, endPoint.y
        )

        firstControlPoint.set(width.toFloat(), 0f)
        secondControlPoint.set(width.toFloat(), 0f)
        endPoint.set(width / 2f, 0f)
        clipPath.cubicTo(
            firstControlPoint.x, firstControlPoint.y,
            secondControlPoint.x, secondControlPoint.y,
            endPoint.x, endPoint.y
        )

        firstControlPoint.set(0f, 0f)
        secondControlPoint.set(0f, 0f)
        endPoint.set(0f, height / 2f)
        clipPath.cubicTo(
            firstControlPoint.x, firstControlPoint.y,
            secondControlPoint.x, secondControlPoint.y,
            endPoint.x, endPoint.y
        )
        // The clip only limits drawing done after it, so it must come before super.onDraw.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
