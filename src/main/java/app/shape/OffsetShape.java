/*
 * The constructor collapses chains of offset wrappers into one, so getValue, equals and hashCode
 * always see a non-offset inner shape and a single summed offset.
 */
package app.shape;

import android.graphics.RectF;

import java.util.Arrays;

/** A shape that adds an offset to another shape, never going below zero. */
public final class OffsetShape implements Shape {
    public final Shape shape;
    public final float offset;

    public OffsetShape(float offset, Shape shape) {
        // Unwrapping sums the offsets: 2 around (3 around s) becomes 5 around s, so both builds
        // compare equal and only one clamp applies to the total.
        while (shape instanceof OffsetShape) {
            offset += ((OffsetShape) shape).offset;
            shape = ((OffsetShape) shape).shape;
        }
        this.shape = shape;
        this.offset = offset;
    }

    // Returns this shape's value.
    @Override
    public final float getValue(RectF bounds) {
        // With an inner value of 4 and an offset of -6, the sum -2 is clamped to 0.
        return Math.max(0, shape.getValue(bounds) + offset);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OffsetShape)) return false;
        OffsetShape that = (OffsetShape) o;
        return shape.equals(that.shape) && offset == that.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{shape, Float.valueOf(offset)});
    }
}
