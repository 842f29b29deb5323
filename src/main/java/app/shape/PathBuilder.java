package app.shape;

import com.google.android.material.shape.ShapePath;

/** The path a ShapeDrawer draws its corner into (material's ShapePath). */
public class PathBuilder extends ShapePath {
    public void start(float startY, float startAngle, float endAngle) {
        reset(0, startY, startAngle, endAngle);
    }
}
