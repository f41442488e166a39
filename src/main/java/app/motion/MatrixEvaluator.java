/*
 * Interpolates between two matrices entry by entry for an animation, reading both into scratch
 * arrays and writing the blend into one reused matrix.
 */
package app.motion;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {
    public final float[] startValues = new float[9];
    public final float[] endValues;
    public final Matrix matrix;

    {
        this.endValues = new float[9];
        this.matrix = new Matrix();
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Matrix startMatrix = (Matrix)startValue;
        Matrix endMatrix = (Matrix)endValue;
        startMatrix.getValues(this.startValues);
        endMatrix.getValues(this.endValues);
        // Each entry is start + (end - start) * fraction. For example, start 1, end 3 and
        // fraction 0.25 give 1.5.
        for (int i = 0; i < 9; ++i) {
            float end = this.endValues[i];
            float start = this.startValues[i];
            this.endValues[i] = start + (end - start) * fraction;
        }
        this.matrix.setValues(this.endValues);
        // The same Matrix instance comes back from every call, so a caller that keeps a result
        // must copy it before the next evaluate.
        return this.matrix;
    }
}
