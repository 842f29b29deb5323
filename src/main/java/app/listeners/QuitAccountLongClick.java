package app.listeners;

import android.view.View;

public final class QuitAccountLongClick implements View.OnLongClickListener {
    public final AboutMeFragment fragment;

    public QuitAccountLongClick(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        AboutMeFragment.resetAccountLogin(this.fragment, true);
        return false;
    }
}
