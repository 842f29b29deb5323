package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.LoginActivity;

public final class AccountLoginClickListener implements View.OnClickListener {
    public final AboutMeFragment fragment;

    public AccountLoginClickListener(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.loggedIn) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.fragment.context, LoginActivity.class);
        this.fragment.startActivity(intent);
    }
}
