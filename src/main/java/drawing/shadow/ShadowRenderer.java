/*
 * Keeps one base color as three alpha levels (start 68, mid 20, end 0), and the fill paint uses
 * the start shade. The gradient and spot arrays are static, so all instances share them, and they
 * are sized for three and four stops.
 */
package drawing.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import font.ColorUtil;

/**
 * Holds the paints, colors and gradient arrays used for drawing shadows.
 */
public final class ShadowRenderer {
    public final Paint blurPaint;
    public int endColor;
    public final Path path = new Path();
    public Paint shadowPaint = new Paint();
    public final Paint strokePaint;
    public final Paint fillPaint = new Paint();
    public int midColor;
    public int startColor;
    /**
     * Left all zero here; writes from any instance are seen by every other instance.
     */
    public static final int[] gradientColors = new int[3];
    public static final float[] gradientStops = new float[] { 0.0F, 0.5F, 1.0F };

    public static final int[] spotColors = new int[4];

    public static final float[] spotStops = new float[] { 0.0F, 0.0F, 0.5F, 1.0F };

    public ShadowRenderer() {
        // Black is the default base; calling setBaseColor later retints all three shades and the
        // fill paint.
        setBaseColor(0xFF000000);

        shadowPaint.setColor(0);                     // fully transparent
        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        // Copied after blurPaint is set up, so it inherits the dither flag and the fill style.
        strokePaint = new Paint(blurPaint);
    }

    public final void setBaseColor(int color) {

        startColor = ColorUtil.withAlpha(color, 68);
        midColor   = ColorUtil.withAlpha(color, 20);
        endColor   = ColorUtil.withAlpha(color, 0);
        fillPaint.setColor(startColor);

    }

}
