/*
 * Long-click handler for the home fragment: if a current path is set, it opens the detail file
 * screen with DetailType 2, titled with the parent directory of that path.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.DetailFileActivity;
import com.example.ffmpeg_test.HomeFragment;

import java.io.File;

public final class HomeFragmentLongClickListener implements View.OnLongClickListener {
       public final HomeFragment fragment;

       @Override
       public final boolean onLongClick(View it) {
           HomeFragment fragment = this.fragment;
           if (fragment.hasCurrentPath()) {
               Intent intent = new Intent();
               intent.putExtra("DetailType", 2);
               // getParent gives the directory, e.g. /music/a.mp3 yields /music, or null when the
               // path has no parent.
               String fileName = (new File(fragment.filePath)).getParent();
               intent.putExtra("DetailTitle", fileName);
               intent.setClass(fragment.getContext(), DetailFileActivity.class);
               this.fragment.startActivity(intent);
           }
           // Returning true consumes the long press even when nothing opens, so no normal click
           // follows.
           return true;
       }

    public HomeFragmentLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
