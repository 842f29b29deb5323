/*
 * On click, hides one entry in the owning fragment's layout.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.R;

public final class HideBaiduPanClickListener implements View.OnClickListener {
    public final com.example.ffmpeg_test.FileCategoryFragment owner;

    public HideBaiduPanClickListener(com.example.ffmpeg_test.FileCategoryFragment fileCategoryFragment) {
        this.owner = fileCategoryFragment;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") View buttonView) {
        // GONE rather than INVISIBLE, so the entry also stops taking layout space. Nothing here
        // shows it again.
        this.owner.binding.rootView.findViewById(R.id.file_baidu_pan).setVisibility(View.GONE);
    }

}
