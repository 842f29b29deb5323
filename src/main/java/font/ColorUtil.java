package font;

import androidx.core.graphics.ColorUtils;

public final class ColorUtil {
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
