/*
 * A Shape whose value is a fixed size that does not depend on the bounds passed in; equality and
 * hashing both depend only on that size.
 */
package app.shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class ConstantShape implements Shape {
    public final float size;

    public ConstantShape(float size) {
        this.size = size;
    }

    // Returns this shape's value.
    @Override
    public final float getValue(RectF bounds) {
        return size;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConstantShape)) return false;
        ConstantShape that = (ConstantShape) o;
        return size == that.size;
    }

    @Override
    public final int hashCode() {
        // Boxing the float lets it hash through the same Arrays.hashCode call that OffsetShape
        // uses for its two fields.
        return Arrays.hashCode(new Object[]{Float.valueOf(size)});
    }
}
