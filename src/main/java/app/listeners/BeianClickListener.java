package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.WebBrowser;

public final class BeianClickListener implements View.OnClickListener {
    public final AboutMeFragment fragment;

    public BeianClickListener(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.context, WebBrowser.class);
        intent.putExtra("IntentExtraUrlType", 4);
        this.fragment.startActivity(intent);
    }
}
