/*
 * An animated value with no keyframes that always yields the composition's interpolation of one
 * value against itself at the current progress. Progress is stored directly and the scale is fixed
 * at one.
 */
package app.animation;

import app.animation2.Keyframe;

import common.Composition;

import java.util.Collections;

/**
 * Animation without keyframes whose value always comes from the composition for one fixed value.
 */
public final class FixedValueAnimation extends AnimatedValue {

    public final Object value;

    public FixedValueAnimation(Composition composition, Object value) {
        super(Collections.emptyList());
        setComposition(composition);
        this.value = value;
    }

    @Override
    public final float getScale() {
        return 1.0f;
    }

    @Override
    public final Object evaluate() {
        // The value is both ends and progress fills all three slots, so the keyframe and fraction
        // given to valueAt never change the result.
        return composition.interpolate(0f, 0f, value, value,
                progress, progress, progress);
    }

    @Override
    public final Object valueAt(Keyframe keyframe, float f) {
        return evaluate();
    }

    @Override
    public final void reset() {
        // Skips the base reset while no composition is set.
        if (composition != null) {
            super.reset();
        }
    }

    @Override
    public final void setProgress(float progress) {
        this.progress = progress;
    }
}
