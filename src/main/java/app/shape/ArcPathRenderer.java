/*
 * Starts a path from the product of both arguments, then draws a line to a point on the x axis.
 */
package app.shape;

import drawing.ShapeDrawer;

public final class ArcPathRenderer extends ShapeDrawer {
    @Override
    public final void drawArc(PathBuilder pb, float startAngle, float endAngle) {
        pb.start(endAngle * startAngle, 180.0F, 90.0F);
        // sin 90° is 1 and sin 0° is 0, so arguments 2 and 3 end the line at (6, 0).
        float x0 = (float) (Math.sin(Math.toRadians(90)) * endAngle * startAngle);
        float y0 = (float) (Math.sin(Math.toRadians(0)) * endAngle * startAngle);
        pb.lineTo(x0, y0);
    }
}
