/*
 * Builds the user label on the UI thread from a response code and body. Code 0 means the body is
 * JSON with a name and description, and the file listing then starts at the root. Any other code
 * shows the body text as it is.
 */
package app.listeners;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.Util.ReportApi;

/**
 * 百度网盘用户名处理任务
 */
public final class BaiduUserNameTask implements Runnable {
    public final BaiduUserInfoCallback parent;
    public final int type;
    public final String text;

    public BaiduUserNameTask(BaiduUserInfoCallback parent, int type, String text) {
        this.parent = parent;
        this.type = type;
        this.text = text;
    }

    @Override
    public void run() {
        // For example, baidu_name "abc" and des "vip" give "用户: abc    vip".
        if (type == 0) {
            String name = "用户: ";
            String baiduName = ReportApi.parseJsonString(text, "baidu_name");
            // Empty fields are skipped, so a reply with neither field shows only the prefix.
            if (baiduName.length() > 0) {
                name = "用户: " + baiduName;
            }
            String des = ReportApi.parseJsonString(text, "des");
            if (des.length() > 0) {
                name = name + "    " + des;
            }
            parent.textView.setText(name);
            ReportApi.trackEvent("baidu_pan", "user: " + name);
            // Root is pushed before the file list is requested, so "/" is the top of the stack
            // when the listing arrives.
            parent.activity.pathStack.push("/");
            BaiduPanActivity.requestFileList(parent.activity, 1, 1);
        } else {
            parent.textView.setText(text);
        }
    }
}
