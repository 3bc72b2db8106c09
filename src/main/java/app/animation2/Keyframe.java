/*
 * Describes one animated span from a start value to an end value, with a single interpolator,
 * separate x and y interpolators, or none at all. It also converts its frame range into progress
 * fractions measured against a composition object. Each progress value is computed on first
 * request and cached in startProgress or endProgress, and getEndProgress builds on
 * getStartProgress. Without a composition, progress is fixed at 0 to 1 and nothing is cached.
 */
package app.animation2;

import C1.k_2;

import J1.c_2;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe {
    public final float startFrame;
    public Float endFrame;
    public final Interpolator interpolator;
    public final Object startValue;
    public Object endValue;
    public float cachedStartFloat = -3987645.8f;
    public float cachedEndFloat = -3987645.8f;
    public int cachedStartInt = 784923401;
    public int cachedEndInt = 784923401;
    // Float.MIN_VALUE means the progress has not been computed yet.
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public PointF startPoint = null;
    public PointF endPoint = null;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;

    public final k_2 composition;

    /**
     * Static keyframe with the same value at both ends, no interpolators and no composition,
     * spanning Float.MIN_VALUE to Float.MAX_VALUE, so isSingleValue() is true.
     */
    public Keyframe(Object value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;

        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public Keyframe(k_2 composition, Object startValue, Object endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(c_2 startValue, c_2 endValue) {
        composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        interpolator = null;
        xInterpolator = null;
        yInterpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    public Keyframe(k_2 composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Leaves endFrame null, which makes getEndProgress() return 1.0 once a composition is present.
     */
    public Keyframe(k_2 composition, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    /**
     * Returns the cached end fraction, or the start progress plus the frame span divided by
     * (composition.m - composition.l); for example l=0, m=100, startFrame=25 and endFrame=50 give
     * 0.25 + 25/100 = 0.5.
     */
    public final float getEndProgress() {
        k_2 composition = this.composition;
        if (composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                this.endProgress = getStartProgress() + ((this.endFrame.floatValue() - this.startFrame) / (composition.m - composition.l));
            }
        }
        return this.endProgress;
    }

    /**
     * Maps startFrame linearly as (startFrame - l) / (m - l) of the composition; with l=0 and
     * m=100, startFrame=25 gives 0.25. Because this is float division, equal l and m yield
     * infinity or NaN instead of throwing.
     */
    public final float getStartProgress() {
        k_2 composition = this.composition;
        if (composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            float compositionStart = composition.l;
            this.startProgress = (this.startFrame - compositionStart) / (composition.m - compositionStart);
        }
        return this.startProgress;
    }

    /**
     * True only when all three interpolators are null, which both value-only constructors
     * guarantee.
     */
    public final boolean isSingleValue() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
