/*
 * A long press halves the picker's selection by integer division and refreshes it; index 7 becomes
 * 3, 1 becomes 0, and 0 stays 0.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.Util.PickerView;

/**
 * 选择器视图长按监听器：长按时把选中项设为当前选中项的一半
 */
public final class PickerLongClickListener implements View.OnLongClickListener {
    public final PickerView picker;

    public PickerLongClickListener(PickerView picker) {
        this.picker = picker;
    }

    @Override
    public boolean onLongClick(View v) {
        picker.setSelected(picker.getCurrentSelected() / 2);
        picker.refreshSelection();
        // Returning true consumes the long press.
        return true;
    }
}
