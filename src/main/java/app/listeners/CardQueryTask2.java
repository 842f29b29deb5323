/*
 * Turns a card-query response into a call on the owner ExchangeTask's ResponseCallback. A nonzero
 * code forwards the raw body with status 1. A parsable server message is formatted into one line
 * with status 0, and an unparsable one reports status 1. Each path checks the callback for null
 * before calling it.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

public final class CardQueryTask2 implements Runnable {
  public final ExchangeTask owner;
  public final int code;
  public final String body;
  @Override public final void run() {
    if (this.code != 0) {
      ReportApi.ResponseCallback callback = this.owner.callback;
      if (callback != null) {
        callback.onSuccess(1, body);
      }

      return;
    }
    ReportApi.ServerMessage msg =
        ReportApi.parseServerMessage(body);
    if (msg != null) {
      // A msg.type of 2 is labelled as a points card, and every other type as a duration card.
      String data =
          String
              .format(
                  "type: %s, des: %s, msg: %s",
                  msg.type == 2 ? "积分卡" : "时长卡", msg.description, msg.message);
      ReportApi.ResponseCallback callback = this.owner.callback;
      if (callback != null) {
        callback.onSuccess(0, data);
      }

    } else {
      ReportApi.ResponseCallback callback = this.owner.callback;
      if (callback != null) {
        callback.onSuccess(1, "未知错误");
      }

    }
  }
  public CardQueryTask2(ExchangeTask owner, int code, String body) {
    this.owner = owner;
    this.code = code;
    this.body = body;
  }
}
