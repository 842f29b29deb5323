/*
 * Turns a card-query result into exactly one callback on the owner's result callback, and does
 * nothing when that callback is null.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

public final class CardQueryTask implements Runnable {
    public final UserListResultCallback2 owner;
    public final int mode;
    public final String query;
    public CardQueryTask(UserListResultCallback2 owner, int mode, String query){this.owner = owner; this.mode = mode; this.query = query;}
    @Override
    public void run() {
        // Mode 0 means query holds a server message to parse. In every other mode, query is passed
        // on unchanged as the message with status 1.
        if(mode == 0){
            ReportApi.ServerMessage s = ReportApi.parseServerMessage(query);
            if(s!=null){
                // Type 2 gets the points-card label, and any other type is labelled as a VIP
                // duration card.
                String info = String.format("type: %s, des: %s, msg: %s", s.type==2?"积分卡":"vip时长卡", s.description,s.message);
                if(owner.callback!=null){
                    owner.callback.onSuccess(0, info);
                }
            }
            else{
                // A parse failure is still reported through onSuccess, told apart only by status 1
                // and a generic unknown-error text.
                if(owner.callback!=null){
                    owner.callback.onSuccess(1, "未知错误");
                }
            }
        }
        else{
            if(owner.callback!=null)
                owner.callback.onSuccess(1, query);
        }
    }
}
