/*
 * Turns a card request's result into a call on the owner's callback. A non-zero code forwards the
 * raw body with status 1. Code 0 parses the body and reports a formatted summary with status 0, or
 * a fixed error text with status 1 when parsing yields null.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

/** Card result handler run on the UI thread. */
public final class CardResultTask implements Runnable {
    public final UpdateProCallback2 owner;
    public final int code;
    public final String msg;

    public CardResultTask(UpdateProCallback2 owner, int code, String msg) {
        this.owner = owner;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (code != 0) {
            if (owner.callback != null) {
                owner.callback.onSuccess(1, msg);
            }
            return;
        }
        ReportApi.ServerMessage msgObj = ReportApi.parseServerMessage(msg);
        if (msgObj != null) {
            // Type 2 selects the first label; every other type value, including 0, gets the
            // second.
            String type = msgObj.type == 2 ? "积分卡" : "时长卡";
            String result = String.format("type: %s, des: %s, msg: %s",
                    type, msgObj.description, msgObj.message);
            if (owner.callback != null) {
                owner.callback.onSuccess(0, result);
            }
        } else {
            if (owner.callback != null) {
                owner.callback.onSuccess(1, "未知错误");
            }
        }
    }
}
