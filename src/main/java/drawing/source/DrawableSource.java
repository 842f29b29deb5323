/*
 * Contract for a holder of one Drawable that can be read and replaced.
 */
package drawing.source;

import android.graphics.drawable.Drawable;

public interface DrawableSource {

    Drawable getDrawable();

    void setDrawable(Drawable drawable);

}
