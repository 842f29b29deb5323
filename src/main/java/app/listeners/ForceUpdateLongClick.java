package app.listeners;

import android.view.View;

public final class ForceUpdateLongClick implements View.OnLongClickListener {
    public final AboutMeFragment fragment;

    public ForceUpdateLongClick(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    // offers the server's version for download even when it is not newer
    @Override
    public final boolean onLongClick(View v) {
        this.fragment.checkLatestVersion(true);
        return true;
    }
}
