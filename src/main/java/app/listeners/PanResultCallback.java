/*
 * Handles the response to a file-list request, carrying that request's tag and a popFlag. Success
 * is handed to PanListUpdateTask on the UI thread. Failure pops pathStack when popFlag is 1 and
 * sends handler message 2 directly from the calling thread.
 */
package app.listeners;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class PanResultCallback implements ReportApi.ResponseCallback {
    public final BaiduPanActivity activity;
    public final int tag;
    public final int popFlag;
    public PanResultCallback(BaiduPanActivity activity, int tag, int popFlag){this.activity = activity; this.tag = tag; this.popFlag = popFlag;}
    @Override
    public void onFailure(int status, String message) {
        if(popFlag==1){
            activity.pathStack.pop();
        }
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onSuccess(int status, String message) {
        activity.runOnUiThread(new PanListUpdateTask(this, status, message));
    }
}
