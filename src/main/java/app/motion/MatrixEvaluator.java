package app.motion;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * Interpolates between two matrices, value by value, across all nine entries.
 */
public final class MatrixEvaluator implements TypeEvaluator {
    public final float[] startValues = new float[9];
    public final float[] endValues;
    public final Matrix matrix;

    {
        this.endValues = new float[9];
        this.matrix = new Matrix();
    }

    @Override
    public final Object evaluate(float f, Object object, Object object2) {
        Matrix matrix = (Matrix)object;
        Matrix matrix2 = (Matrix)object2;
        matrix.getValues(this.startValues);
        matrix2.getValues(this.endValues);
        // Each entry is start + (end - start) * f. For example, start 1, end 3 and f 0.25 give
        // 1.5.
        for (int i = 0; i < 9; ++i) {
            float f2 = this.endValues[i];
            float f3 = this.startValues[i];
            this.endValues[i] = f3 + (f2 - f3) * f;
        }
        // The same Matrix is returned on every call, so a caller must copy it to keep one frame's
        // value.
        this.matrix.setValues(this.endValues);
        return this.matrix;
    }
}
