/*
 * A view that adds nothing to the base View.
 */
package app.tabs;

import android.content.Context;
import android.view.View;

public final class PlaceholderView extends View {

    public PlaceholderView(Context context) {
        super(context);
    }
}
