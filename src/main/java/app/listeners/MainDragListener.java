/*
 * Lets the user drag the MainActivity floating panel by changing its margins. Press states are
 * always accepted, and long press and click do nothing.
 */
package app.listeners;

import android.view.ViewGroup;

import com.example.ffmpeg_test.MainActivity;
import com.example.ffmpeg_test.Util.TouchGestureListener;

public final class MainDragListener implements TouchGestureListener.GestureCallback {
  public final MainActivity activity;
  @Override public final boolean onPressState(int pressState) {
    return true;
  }
  @Override public final void onLongPress() {
  }
  @Override public final void onClick() {
  }
  @Override public final boolean onDrag(int x, int y) {
    ViewGroup.MarginLayoutParams marginLayoutParams =
        (ViewGroup.MarginLayoutParams) this.activity.binding.floatPanel.getLayoutParams();
    // x shifts both horizontal margins equally, and y is subtracted from the bottom margin because
    // screen y grows downward; unlike the home panel's handler, this one never changes the height.
    marginLayoutParams.leftMargin += x;
    marginLayoutParams.rightMargin += x;
    marginLayoutParams.bottomMargin -= y;
    this.activity.binding.floatPanel.setLayoutParams(marginLayoutParams);
    return true;
  }
  public MainDragListener(MainActivity activity) {
    this.activity = activity;
  }
}
