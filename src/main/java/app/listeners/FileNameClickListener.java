/*
 * Handles a click on the file-name button: non-empty EditText text is stored as the activity's
 * lastText, and a toast shown through the activity's holder reports either the empty name or
 * success.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.player.BaseActivity;
import com.example.ffmpeg_test.WordToSpeechActivity;

public final class FileNameClickListener implements View.OnClickListener {
    public final WordToSpeechActivity activity;
    public final EditText text;

    public FileNameClickListener(WordToSpeechActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        String txt = text.getText().toString();
        BaseActivity holder;
        String msg;
        // Empty input leaves lastText unchanged; only the toast text differs.
        if (txt.length() == 0) {
            holder = activity.holder;
            msg = "名字为空";
        } else {
            activity.lastText = txt;
            holder = activity.holder;
            msg = "设置文件名成功";
        }
        Toast.makeText(holder, msg, Toast.LENGTH_SHORT).show();
    }
}
