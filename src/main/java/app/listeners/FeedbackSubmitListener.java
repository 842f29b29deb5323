/*
 * Submits user feedback with a one-minute limit between submits. The last submit time is read from
 * network info, both fields are read, and the request runs on a new thread that reports to
 * FeedbackResultCallback. The texts and the current time are then saved.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.ffmpeg_test.FeedbackActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;

/**
 * 意见反馈提交监听器
 * 检查防刷时间 → 校验意见内容非空 → 后台线程提交 → 保存反馈内容、联系方式与时间
 */
public final class FeedbackSubmitListener implements View.OnClickListener {

    public final FeedbackActivity activity;
    public final EditText contactInput;
    public final EditText contentInput;

    public FeedbackSubmitListener(FeedbackActivity activity, EditText contactInput, EditText contentInput) {
        this.activity = activity;
        this.contactInput = contactInput;
        this.contentInput = contentInput;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        String lastTime = PlayDataManager.getInstance().getNetworkInfo("last_feedback_time");
        // A stored value of six characters or fewer counts as no earlier submit. Otherwise any
        // submit within 60000 ms is refused: a gap of 45000 ms shows the toast and returns, and a
        // gap of 61000 ms goes on.
        if (lastTime.length() > 6 && now - Long.parseLong(lastTime) < 60000L) {
            Toast.makeText(activity.thisActivity, "提交过于频繁，请1分钟后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        String contact = contactInput.getText().toString();
        String content = contentInput.getText().toString();
        // Only contactInput's text must be non-empty; contentInput may be blank.
        if (contact == null || contact.length() <= 0) {
            Toast.makeText(activity.thisActivity, "意见为空", Toast.LENGTH_SHORT).show();
            return;
        }

        FeedbackActivity act = activity;
        FeedbackResultCallback callback = new FeedbackResultCallback(act);
        // The network work runs off the UI thread, and its outcome goes to FeedbackResultCallback
        // rather than back to this method.
        new Thread(new FeedbackSubmitTask(contact, content, callback)).start();

        // These saves run right after the thread starts, before any reply, so a failed request
        // still starts the one-minute wait.
        PlayDataManager.getInstance().setNetworkInfo("last_feedback_content", contact);
        PlayDataManager.getInstance().setNetworkInfo("last_feedback_contact", content);
        // The time is stored as a decimal millisecond string, which is what the check at the top
        // parses back with Long.parseLong.
        PlayDataManager.getInstance().setNetworkInfo("last_feedback_time", "" + now);
    }
}
