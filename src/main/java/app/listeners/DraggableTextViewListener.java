/*
 * Lets the user drag a text view around by adjusting its margins, and hides it with a long press.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.TouchGestureListener;

public final class DraggableTextViewListener implements TouchGestureListener.GestureCallback {
    public final TextView view;

    public DraggableTextViewListener(TextView textView) {
        this.view = textView;
    }

    @Override
    public final boolean onPressState(int pressState) {
        return true;
    }

    @Override
    public final boolean onDrag(int deltaX, int deltaY) {
        TextView textView = this.view;
        // The cast requires the view to sit in a layout whose params carry margins, otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        params.leftMargin += deltaX;
        params.rightMargin += deltaX;
        params.bottomMargin -= deltaY;
        // Only leftward drags change the height: deltaX of -20 on height 100 gives 100 + 2 = 102,
        // truncated to int; rightward drags never shrink it.
        if (deltaX < 0) {
            params.height = (int) (((double) params.height) - (((double) deltaX) * 0.1d));
        }
        textView.setLayoutParams(params);
        return true;
    }

    @Override
    public final void onLongPress() {
        // INVISIBLE keeps the view's layout space, so surrounding views do not shift.
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onClick() {
    }
}
