/*
 * On a long press in the home fragment, opens DetailFileActivity for the parent folder of the
 * fragment's current file path. It passes DetailType 2, with that folder as the title.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.DetailFileActivity;
import com.example.ffmpeg_test.HomeFragment;

import java.io.File;

public final class HomeDetailLongClickListener implements View.OnLongClickListener {
    public final HomeFragment fragment;

    public HomeDetailLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        HomeFragment fragment = this.fragment;
        // Without a current path, the press is still consumed but nothing opens.
        if (!fragment.hasCurrentPath()) {
            return true;
        }
        Intent intent = new Intent();
        intent.putExtra("DetailType", 2);
        // For /sdcard/Music/a.mp3, the title becomes /sdcard/Music.
        String parentPath = (new File(this.fragment.filePath)).getParent();
        intent.putExtra("DetailTitle", parentPath);
        Class clazz = DetailFileActivity.class;
        intent.setClass(this.fragment.requireContext(), clazz);
        this.fragment.startActivity(intent);
        return true;
    }
}
