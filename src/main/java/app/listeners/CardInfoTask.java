/*
 * Runnable that turns a card response into a result for the wrapper's callback, and drops it when
 * no callback is set. A nonzero code forwards the raw data with result 1. Otherwise the data is
 * parsed as a server message and reported with 0 as a type, description and message line, or
 * reported as an unknown error with 1 when parsing gives null.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

public final class CardInfoTask implements Runnable {
    public final UpdateCallbackWrapper owner;
    public final int code;
    public final String data;

    public CardInfoTask(UpdateCallbackWrapper updateCallbackWrapper, int errorCode, String jsonData) {
        this.owner = updateCallbackWrapper;
        this.code = errorCode;
        this.data = jsonData;
    }

    @Override
    public final void run() {
        if (this.code != 0) {
            ReportApi.ResponseCallback responseCallback = this.owner.callback;
            if (responseCallback != null) {
                responseCallback.onSuccess(1, this.data);
                return;
            }
            return;
        }
        ReportApi.ServerMessage msg = ReportApi.parseServerMessage(this.data);
        if (msg != null) {
            // Type 2 is labelled a points card, and any other type, such as 1 or 3, is labelled a
            // VIP time card.
            String result = String.format("type: %s, des: %s, msg: %s",
                    (msg.type == 2 ? "积分卡" : "vip时长卡"), msg.description, msg.message);
            ReportApi.ResponseCallback responseCallback = this.owner.callback;
            if (responseCallback != null) {
                responseCallback.onSuccess(0, result);
            }
            return;
        }
        ReportApi.ResponseCallback responseCallback = this.owner.callback;
        if (responseCallback != null) {
            responseCallback.onSuccess(1, "未知错误");
        }
    }
}
