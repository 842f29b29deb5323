// Stands in for ActionBarEx (per.goweii.actionbarex, github.com/goweii/ActionBarEx, served only by JitPack):
// the title bar of the app's screens, a horizontal row. The layout lists the bar's children (title, quit and menu
// buttons) inside it.
package per.goweii.actionbarex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ActionBarEx extends LinearLayout {

    public ActionBarEx(Context context) {
        this(context, null);
    }

    public ActionBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The child view of the bar with this id (title TextView, quit or menu button, ...). */
    public View b(int id) {
        return findViewById(id);
    }
}
