/*
 * Builds the online-file activity's sorted list of tab groups from a JSON response and reports
 * through its handler: message 1 when the list is built, and 2 when the status is non-zero or
 * parsing fails. Each top-level key becomes a group if it has a detail field and is not disabled,
 * and each non-disabled detail becomes an entry.
 */
package app.listeners;

import com.example.ffmpeg_test.OnlineFileComparator;
import com.example.ffmpeg_test.OnlineFileActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineFileLoadTask implements Runnable {
    public final OnlineFileGroupCallback owner;
    public final int status;
    public final String json;
    public OnlineFileLoadTask(OnlineFileGroupCallback owner, int status, String json){this.owner = owner; this.status = status; this.json = json;}
    @Override
    public void run() {
        int messageWhat = 0;
        if(status == 0)
        {
            ArrayList<OnlineFileActivity.TabGroup> list;
            try{
                list = new ArrayList<>();
                // Each group's value is parsed again from its string form, so it may be a nested
                // object or a string holding one, and the same holds for detail and content.
                JSONObject root = new JSONObject(json);
                Iterator<String> keys = root.keys();
                while(keys.hasNext()){
                    String key = keys.next();
                    JSONObject group = new JSONObject(root.optString(key));
                    // skip groups without details or marked as disabled
                    if(!group.has("detail") || group.optInt("disable")==1) continue;
                    OnlineFileActivity.TabGroup category = new OnlineFileActivity.TabGroup();
                    category.id = key;
                    category.title = group.optString("title");
                    category.iconUrl = group.optString("pic");
                    category.type = group.optInt("order");
                    category.subItems = new ArrayList<>();
                    list.add(category);
                    JSONArray details = new JSONArray(group.optString("detail"));
                    for(int i=0;i<details.length();i++){
                        JSONObject detail = details.optJSONObject(i);
                        // A detail with no disable field reads as 0 and is kept.
                        if(detail.optInt("disable")!=1){
                            OnlineFileActivity.TabGroup.TabEntry item = new OnlineFileActivity.TabGroup.TabEntry();
                            item.id = detail.optString("id");
                            item.name = detail.optString("name");
                            item.url = detail.optString("desc");
                            item.path = detail.optString("pic");
                            JSONArray contents = new JSONArray(detail.optString("content"));
                            ArrayList<String> contentList = new ArrayList<>();
                            for(int j=0;j<contents.length();j++){
                                contentList.add(contents.getString(j));
                            }
                            category.subItems.add(item);
                        }
                    }
                }
                list.sort(new OnlineFileComparator());
            }catch (JSONException e){
                e.printStackTrace();
                list = null;
            }
            // tabs is assigned before the handler message that tells the activity to read it.
            owner.activity.tabs = list;
            // For example, a response where no group passes the filter still gives an empty,
            // non-null list and sends message 1.
            messageWhat = owner.activity.tabs == null ? 2 : 1;
        }
        else if(status != 0) messageWhat = 2;
        owner.activity.handler.sendEmptyMessage(messageWhat);
    }
}
