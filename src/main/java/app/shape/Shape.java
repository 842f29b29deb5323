package app.shape;

import android.graphics.RectF;

/** A size computed from the bounds it is drawn in (material's CornerSize). */
public interface Shape {
    float getValue(RectF bounds);
}
