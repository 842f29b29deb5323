/*
 * Toggles text-to-speech for the entered text in the speech activity. A click while idle queues
 * the text on the activity's engine and changes the button to its stop label. A click while
 * speaking stops the engine and restores the read label. The activity's isSpeaking field records
 * which of the two states applies.
 */
package app.listeners;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.WordToSpeechActivity;

public final class SpeakButtonListener implements View.OnClickListener {
    public final WordToSpeechActivity activity;
    public final EditText text;
    public final TextView btn;
    public SpeakButtonListener(WordToSpeechActivity activity, EditText text, TextView btn){this.activity = activity; this.text = text; this.btn = btn; }
    @Override
    public void onClick(View v) {
        String msg = text.getText().toString();
        // The analytics event carries at most the first 100 characters, so a 250-character text is
        // cut to 100.
        int limit = msg.length()<=100?msg.length():100;
        String info = "engine: "+activity.defaultEngine+" speak text: "+msg.substring(0,limit);
        // Tracking happens before the expiry check, so clicks that are then blocked are still
        // recorded.
        ReportApi.trackEvent("speech", info);
        if(WordToSpeechActivity.checkExpire(activity))return;
        // With no engine set, the click does nothing beyond tracking.
        if(activity.tts!=null)
        {
            if(msg.length()==0)
            {
                Toast.makeText(activity.context, "输入为空", Toast.LENGTH_SHORT).show();
            }
            else{
                if(!activity.isSpeaking){
                    // Line breaks become commas, and when falseFlag is set, spaces do too, before
                    // the text reaches the engine.
                    msg = msg.replace("\n", ",");
                    if(activity.falseFlag) msg = msg.replace(" ", ",");
                    // speak returns a negative code on failure; in that case isSpeaking stays
                    // false and the button label is unchanged.
                    if(activity.tts.speak(msg, TextToSpeech.QUEUE_ADD, null, "speak")<0){
                        Toast.makeText(activity.context, "朗读失败", Toast.LENGTH_SHORT).show();
                    }else{
                        activity.isSpeaking = true;
                        btn.setText("停止朗读");
                    }
                }else{
                    activity.tts.stop();
                    btn.setText("朗读");
                    activity.isSpeaking = false;
                }
            }
        }
    }
}
