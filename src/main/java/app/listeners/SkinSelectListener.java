/*
 * Segment listener for the skin picker. On a selection it saves the choice, broadcasts
 * SkinChangeAction after a short delay on the main thread, and records a change_skin event with
 * the item's name.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.player.SegmentItem;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.SegmentedControlView;

/**
 * SegmentedControlView listener for the skin picker.
 */
public final class SkinSelectListener implements SegmentedControlView.SegmentListener {

    public final AboutMeFragment fragment;
    public final int skinIndex;

    public SkinSelectListener(AboutMeFragment fragment, int skinIndex) {
        this.fragment = fragment;
        this.skinIndex = skinIndex;
    }

    @Override
    public final void onSkinSelected(SegmentItem item, int index) {
        // The choice is stored 1-based: segment index 0 is saved as "1".
        PlayDataManager.getInstance().setPlayInfoPref(
                "last_skin_item", "" + (index + 1));

        // The broadcast carries the skinIndex given at construction, not the callback's index, and
        // fires 200 ms later, after the event below has already been tracked.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent("SkinChangeAction");
                intent.putExtra("intent_extra_param", skinIndex);
                fragment.requireContext().sendBroadcast(intent);
            }
        }, 200L);

        ReportApi.trackEvent("change_skin", "skin: " + item.name);
    }
}
