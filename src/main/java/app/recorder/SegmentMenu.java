/*
 * Shows a popup of eight segment-editing commands and passes taps on them to a SegmentMenuListener
 * as SegmentAction values. The constructor inflates segment_setting through BasePopup, sets up a
 * vertical RecyclerView with a MenuAdapter over the items list, and registers itself as the
 * adapter's listener. The adapter reports only a row index, and the index picks the enum constant
 * by position.
 */
package app.recorder;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.MenuAdapter;
import com.example.ffmpeg_test.R;

import java.util.ArrayList;

public final class SegmentMenu extends BasePopup implements MenuAdapter.OnMenuItemActionListener {
    /**
     * Keep these constants in the same order as the rows added in the constructor, because row i
     * becomes values()[i].
     */
    public enum SegmentAction {
        CancelRemove, Expand, ResetSeg, SetX, SetY, ClearXY,
        SaveXY, LoadXY
    }

    public ArrayList items;
    public MenuAdapter adapter;
    /**
     * When this is null, clicks are dropped.
     */
    public SegmentMenuListener listener;

    public interface SegmentMenuListener {
        void onLongAction(SegmentAction action);

        void onAction(SegmentAction action);
    }

    public SegmentMenu(Activity activity, SegmentMenuListener listener) {
        super(activity, R.layout.segment_setting);
        RecyclerView v = contentView.findViewById(R.id.more_seg_menu_view);
        v.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        items = new ArrayList<>();
        adapter = new MenuAdapter(items, R.layout.pop_item_list);
        v.setAdapter(adapter);
        adapter.listener = this;
        this.listener = listener;
        // Rows map by position, so row 3 is SetX. A row with no matching constant would throw
        // ArrayIndexOutOfBoundsException when tapped.
        items.add(new MenuAdapter.MenuItem("撤销移除断句", R.mipmap.reset_ab));
        items.add(new MenuAdapter.MenuItem("左右扩张 <--> 长按收缩", R.mipmap.icon_ex_outside));
        items.add(new MenuAdapter.MenuItem("重置全部断点[慎用 长按]", R.mipmap.reset_ab));
        items.add(new MenuAdapter.MenuItem("设置此段A为限定X点", R.mipmap.icon_x));
        items.add(new MenuAdapter.MenuItem("设置此段B为限定Y点", R.mipmap.icon_y));
        items.add(new MenuAdapter.MenuItem("清除XY限定[长按]", R.mipmap.icon_del));
        items.add(new MenuAdapter.MenuItem("保存该XY限定", R.mipmap.icon_save));
        items.add(new MenuAdapter.MenuItem("全部XY限定列表", R.mipmap.icon_list));
        v.removeAllViews();
    }

    @Override
    public final void onItemClick(int index) {
        // A short tap goes to onLongAction and a long press goes to onAction below.
        if (listener != null) listener.onLongAction(SegmentAction.values()[index]);
    }

    @Override
    public final void onItemLongClick(int index) {
        if (listener != null) listener.onAction(SegmentAction.values()[index]);
    }
}
