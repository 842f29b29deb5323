/*
 * Lets the user drag the fragment's floating panel. Each onDrag shifts the left and right margins
 * by x and lowers the bottom margin by y. A long press resets the panel height to 45 dp. Press
 * states are always accepted and clicks are ignored.
 */
package app.listeners;

import android.view.ViewGroup;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.TouchGestureListener;

public final class HomeDragListener implements TouchGestureListener.GestureCallback {
  public final HomeFragment fragment;
  @Override public final boolean onPressState(int pressState) {
    return true;
  }
  @Override public final void onLongPress() {
    ViewGroup.MarginLayoutParams params =
        (ViewGroup.MarginLayoutParams) this.fragment.binding.floatPanel.getLayoutParams();
    params.height = FileUtils.dp2px(this.fragment.requireContext(), 45f);
    this.fragment.binding.floatPanel.setLayoutParams(params);
  }
  @Override public final void onClick() {
  }
  @Override public final boolean onDrag(int x, int y) {
    ViewGroup.MarginLayoutParams marginLayoutParams =
        (ViewGroup.MarginLayoutParams) this.fragment.binding.floatPanel.getLayoutParams();
    marginLayoutParams.leftMargin += x;
    marginLayoutParams.rightMargin += x;
    // Screen y grows downward, so subtracting y from the bottom margin moves the panel with the
    // finger.
    marginLayoutParams.bottomMargin -= y;
    if (x < 0) {
      // Dragging left also adds a tenth of the distance to the height: x = -20 on a height of 120
      // gives 122, and x = -5 gives 120.5, which truncates back to 120.
      marginLayoutParams.height = (int) ((double) marginLayoutParams.height - ((double) x * 0.1));
    }

    this.fragment.binding.floatPanel.setLayoutParams(marginLayoutParams);
    return true;
  }
  public HomeDragListener(HomeFragment fragment) {
    this.fragment = fragment;
  }
}
