/*
 * An image view that draws its picture clipped to a circle, with an optional thin circular border.
 * The constructor reads styled attributes to decide whether the border shows, then prepares the
 * border and text paints. onMeasure stores the measured size in bounds and empties the clip path.
 * onDraw rebuilds the path from bounds while it is empty, so each new size gets a matching circle.
 */
package com.zoho.mail.task.core.ztaskwidgets;

import androidx.core.content.ContextCompat;

import app.di.ThemeAttrs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zoho.mail.task.R;

public class AvatarView extends AppCompatImageView {

    /**
     * Holds the area from 0,0 to the measured width and height; onMeasure sets it and onDraw reads
     * the centre and radius from it.
     */
    public final RectF bounds;
    /**
     * Emptied by each onMeasure and rebuilt lazily in onDraw.
     */
    public final Path clipPath;
    public final Paint borderPaint;

    /**
     * Size and colour are fixed in the constructor, not read from attributes.
     */
    public final TextPaint textPaint;

    /**
     * One density-independent pixel converted to pixels and truncated to a whole number; at
     * density 2.75 this gives 2.0.
     */
    public final float borderWidth;
    /**
     * Read from attribute index 1 with default true, so an unset attribute still shows the border.
     */
    public final boolean showBorder;


    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 and 1 read below are positions in ThemeAttrs.ATTRIBUTE_IDS, so the order of
        // that array must match.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                ThemeAttrs.ATTRIBUTE_IDS, 0, 0);
        try {
            String avatarShape = a.getString(0);
            showBorder = a.getBoolean(1, true);

        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            a.recycle();
        }
        bounds = new RectF();
        clipPath = new Path();

        borderWidth = (int)(1 * Resources.getSystem().getDisplayMetrics().density);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.border_primary));
        borderPaint.setStrokeWidth(borderWidth);

        getResources().getDimensionPixelSize(R.dimen.text_medium);
        float density = Resources.getSystem().getDisplayMetrics().density;
        new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // scaledDensity follows the user's font scale, so this size behaves like 16sp.
        textPaint.setTextSize((16 * getResources().getDisplayMetrics().scaledDensity));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_primary_accent));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The path is built on the first draw after a measure, and later draws reuse it.
        if (clipPath.isEmpty()) {
            // The radius is half the height, not the width, so a wide view gets a circle as tall
            // as the view, centred across its width.
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2, Path.Direction.CW);
        }
        // Clipping before super.onDraw keeps the image inside the circle. The border drawn afterwards
        // lies inside the clip circle.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // With height 80 and borderWidth 2, the stroke is centred at radius 38 and covers radii 37
        // to 39.
        if(showBorder) canvas.drawCircle(bounds.centerX(), bounds.centerY(), (bounds.height() / 2) - borderWidth, borderPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int xDim = getMeasuredWidth();
        int yDim = getMeasuredHeight();
        // Uses the measured sizes. For example, 120 by 80 centres the circle at 60,40 with radius 40.
        bounds.set(0, 0, xDim, yDim);
        // Resetting makes the next onDraw rebuild the circle for the new size; without it a
        // resized view would keep drawing the old circle.
        clipPath.reset();
    }

}
