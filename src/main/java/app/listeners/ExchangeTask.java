package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class ExchangeTask implements ReportApi.ResponseCallback {
    public final UserListActivity activity;
    public final ReportApi.ResponseCallback callback;

    @Override
    public final void onFailure(int code, String body) {
        this.activity.runOnUiThread(new NoNetworkErrorTask(this));
    }

    @Override
    public final void onSuccess(int code, String body) {
        this.activity.runOnUiThread(new CardQueryTask2(this, code, body));
    }

    public ExchangeTask(UserListActivity activity, ReportApi.ResponseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
