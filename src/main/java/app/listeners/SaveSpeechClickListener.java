/*
 * Saves the edited text as speech audio. It first logs up to 100 characters of the text. It stops
 * if checkExpire returns true, no TTS engine exists, speech is playing or the text is empty.
 * Otherwise it asks the engine to synthesize into the speech subfolder, shows a processing dialog
 * created on first use, and stores the output path in lastFileName.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.WordToSpeechActivity;

import app.recorder.BaseDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SaveSpeechClickListener implements View.OnClickListener {
  public final EditText editText;
  public final WordToSpeechActivity activity;
  @Override public final void onClick(View view) {
    String text = this.editText.getText().toString();
    // Logging runs before every check, so rejected attempts are logged too.
    ReportApi.trackEvent(
        "speech",
        "engine: "
            + this.activity.defaultEngine
            + " save text: "
            + text.substring(0, Math.min(text.length(), 100))
            + "");
    if (WordToSpeechActivity.checkExpire(this.activity)) {
      return;
    }

    if (this.activity.tts == null) {
      return;
    }

    if (this.activity.isSpeaking) {
      Toast.makeText(this.activity.context, "请先暂停朗读", Toast.LENGTH_SHORT).show();
      return;
    }

    if (text.length() <= 0) {
      Toast.makeText(this.activity.context, "输入为空", Toast.LENGTH_SHORT).show();
      return;
    }

    WordToSpeechActivity activity = this.activity;
    Date date = new Date();
    // The pattern produces names like speech-<year>-<month>-<day>-<hour>-<minute>-<second>.mp3, so
    // two saves within the same second share a file name.
    SimpleDateFormat format =
        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    String fileName =
        format.format(date);
    fileName =
        "speech-" + fileName + ".mp3";
    // A non-empty lastText replaces the timestamp name, so every save with the same lastText
    // targets the same file.
    if (activity.lastText.length() > 0) {
      fileName =
          new StringBuilder()
              .append(activity.lastText)
              .append(".mp3").toString();
    }

    File file =
        new File(FileUtils.getSubDir("speech"), fileName);
    // A negative return is the engine's error code; success only means the request was accepted,
    // and the file may still be written after the dialog appears.
    if (activity.tts.synthesizeToFile(text, null, file, "save_file") < 0) {
      Toast.makeText(activity.context, "转换失败", Toast.LENGTH_SHORT).show();
      return;
    }

    BaseDialog dialog = activity.vipTipDialog;
    // The dialog is built once and cached on the activity, so later saves reuse it with the same
    // two button callbacks.
    if (dialog == null ) {
      activity.vipTipDialog = new BaseDialog(activity, R.layout.processing_dialog, 250, 130, true);
      activity.vipTipDialog.bindButton(R.id.btn_dlg_quit, new WordSpeechDialogCallback(activity));
      activity.vipTipDialog.bindButton(R.id.btn_process_quit, new StopSpeechCallback(activity));
      dialog = activity.vipTipDialog;
    }

    dialog.show();
    activity.lastFileName = file.getPath();
  }
  public SaveSpeechClickListener(WordToSpeechActivity activity, EditText editText) {
    this.activity = activity;
    this.editText = editText;
  }
}
