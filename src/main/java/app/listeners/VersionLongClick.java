package app.listeners;

import android.view.View;

public final class VersionLongClick implements View.OnLongClickListener {
    public final AboutMeFragment fragment;

    public VersionLongClick(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    // asks the server for the latest version now
    @Override
    public final boolean onLongClick(View v) {
        this.fragment.checkLatestVersion(false);
        return true;
    }
}
