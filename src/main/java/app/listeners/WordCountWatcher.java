/*
 * Keeps a live character count for the speech input and caps the input at 4000. After each edit
 * the count view shows the length, and longer text is cut to its first 4000 characters with a
 * toast.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.WordToSpeechActivity;

public final class WordCountWatcher implements TextWatcher {
  public final TextView countView;
  public final WordToSpeechActivity activity;
  public final EditText editText;
  @Override public final void afterTextChanged(Editable s) {
    final String text;
    // length() counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts as
    // two.
    int length = (text = this.editText.getText().toString()).length();
    this.countView.setText("字数: " + length);
    if (length > 4000) {
      // setText runs this watcher again; that pass sees exactly 4000 characters, so it only
      // refreshes the count.
      this.editText.setText(text.substring(0, 4000));
      Toast.makeText(this.activity.context, "字数上限为4000, 已截断", Toast.LENGTH_SHORT).show();
    }
  }
  @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }
  @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
  public WordCountWatcher(WordToSpeechActivity activity, EditText editText, TextView countView) {
    this.activity = activity;
    this.editText = editText;
    this.countView = countView;
  }
}
