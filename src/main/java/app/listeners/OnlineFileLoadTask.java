package app.listeners;

import com.example.ffmpeg_test.OnlineCategoryComparator;
import com.example.ffmpeg_test.OnlineFileActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineFileLoadTask implements Runnable {
    public final OnlineFileCallback2 owner;
    public final int status;
    public final String json;
    public OnlineFileLoadTask(OnlineFileCallback2 owner, int status, String json){this.owner = owner; this.status = status; this.json = json;}
    @Override
    public void run() {
        int messageWhat = 0;
        if(status == 0)
        {
            ArrayList<OnlineFileActivity.Category> list;
            try{
                list = new ArrayList<>();
                JSONObject root = new JSONObject(json);
                Iterator<String> keys = root.keys();
                while(keys.hasNext()){
                    String key = keys.next();
                    JSONObject group = new JSONObject(root.optString(key));
                    // skip groups without details or marked as disabled
                    if(!group.has("detail") || group.optInt("disable")==1) continue;
                    OnlineFileActivity.Category category = new OnlineFileActivity.Category();
                    category.key = key;
                    category.title = group.optString("title");
                    category.pic = group.optString("pic");
                    category.order = group.optInt("order");
                    category.items = new ArrayList<>();
                    list.add(category);
                    JSONArray details = new JSONArray(group.optString("detail"));
                    for(int i=0;i<details.length();i++){
                        JSONObject detail = details.optJSONObject(i);
                        if(detail.optInt("disable")!=1){
                            OnlineFileActivity.Category.Item item = new OnlineFileActivity.Category.Item();
                            item.id = detail.optString("id");
                            item.name = detail.optString("name");
                            item.desc = detail.optString("desc");
                            item.pic = detail.optString("pic");
                            JSONArray contents = new JSONArray(detail.optString("content"));
                            ArrayList<String> contentList = new ArrayList<>();
                            for(int j=0;j<contents.length();j++){
                                contentList.add(contents.getString(j));
                            }
                            category.items.add(item);
                        }
                    }
                }
                list.sort(new OnlineCategoryComparator());
            }catch (JSONException e){
                e.printStackTrace();
                list = null;
            }
            owner.activity.tabs = list;
            messageWhat = owner.activity.tabs == null ? 2 : 1;
        }
        else if(status != 0) messageWhat = 2;
        owner.activity.handler.sendEmptyMessage(messageWhat);
    }
}
