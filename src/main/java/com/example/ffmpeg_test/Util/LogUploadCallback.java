/*
 * Keeps a periodic "tick" report going: each reply blocks the calling thread, for 60 s after
 * success or 120 s after failure, and then sends the next report. When a reply contains
 * "needLog":1, the tail of the current log file is posted to /logTrack with the device id and an
 * optional user name. The callback passes itself back to ReportApi.report, so one instance carries
 * the retry count through the whole chain.
 */
package com.example.ffmpeg_test.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogUploadCallback implements ReportApi.ResponseCallback {
    public int retryCount = 0;

    @Override
    public final void onFailure(int code, String message) {
        // The comparison uses the value before the increment, so counts 0 through 6 retry and the
        // eighth failure in a row ends the chain; a success resets the count.
        if (this.retryCount++ > 6)
            return;
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ReportApi.report("tick", "normal", this);
    }

    @Override
    public final void onSuccess(int code, String response) {
        if (response.contains("\"needLog\":1")) {
            Calendar calendar = Calendar.getInstance();
            // one log file per ten days of the month
            String str = String.format("/%04d%02d%02d.log", new Object[] { Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1), Integer.valueOf(calendar.get(5) / 10 + 1) });
            str = FileUtils.getAppSubDir("play_log") + str;
            File file = new File(str);
            if (file.exists()) {
                int i = (int)file.length();
                // Only the last 1048576 bytes are sent: a 1500000-byte file seeks to 451424.
                if (i > 1048576)
                    code = i - 1048576;
                else
                    code = 0;
                try {
                    RandomAccessFile randomAccessFile = new RandomAccessFile(str, "r");
                    try {
                        randomAccessFile.seek(code);
                        byte[] buffer = new byte[1048576];
                        // code now holds the number of bytes read, or -1 at end of file; a short
                        // read is decoded as it is, with the default charset.
                        code = randomAccessFile.read(buffer);
                        if (code != -1) {
                            str = new String(buffer, 0, code);
                        } else {
                            str = "";
                        }
                        randomAccessFile.close();
                    } catch (Throwable throwable) {
                        try {
                            randomAccessFile.close();
                        } catch (Throwable closeError) {
                            throwable.addSuppressed(closeError);
                        }
                        throw throwable;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    str = "";
                }
            } else {
                str = "";
            }
            if (str.length() > 0) {
                code = PlayDataManager.getInstance().getIntPref("last_init_privacy", -1);
                // Nothing is uploaded unless the last_init_privacy preference has been stored,
                // that is, differs from the -1 default.
                if (code != -1) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("uid", FileUtils.getDeviceId());
                        String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
                        if (userName != null && userName.length() > 0)
                            json.put("userName", userName);
                        json.put("content", str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RemoteRequest.sendWithService("/logTrack", json.toString(), null);
                }
            }
        }
        try {
            Thread.sleep(60000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.retryCount = 0;
        ReportApi.report("tick", "normal", this);
    }
}
