package listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.SpeechFileActivity;
import com.example.ffmpeg_test.WordToSpeechActivity;

public final class SpeechFileListClickListener implements View.OnClickListener {
    public final WordToSpeechActivity activity;

    public SpeechFileListClickListener(WordToSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, SpeechFileActivity.class);
        this.activity.startActivity(intent);
    }
}
