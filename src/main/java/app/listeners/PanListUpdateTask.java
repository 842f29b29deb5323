/*
 * Applies a listing result to the activity. When status is 0, it parses a JSON array of entries
 * into file records and rebuilds the display items with icons and detail text. It then updates the
 * empty-state view, the tag and the path label, and sends message 1 to the activity's handler. For
 * any other status, it shows the raw text in a toast, pops the path stack when the callback's
 * popFlag is 1, and sends 2. It touches views directly, so it must run on the UI thread.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PanListUpdateTask implements Runnable {
    public final PanResultCallback owner;
    public final int status;
    public final String json;
    /**
     * Status 0 means json holds the entry array; any other value makes json the error text shown
     * to the user.
     */
    public PanListUpdateTask(PanResultCallback owner, int status, String json){this.owner = owner; this.status = status;this.json = json;}
    @Override
    public void run() {
        int what;
        if (status == 0) {
            BaiduPanActivity activity = owner.activity;
            // The list is cleared before parsing, so a JSON error partway through keeps only the
            // entries parsed so far, and the empty-state check below still runs.
            activity.fileInfos.clear();
            try {
                JSONArray arr = new JSONArray(json);
                for(int i=0;i<arr.length();i++)
                {
                    BaiduPanActivity.PanFileInfo item = new BaiduPanActivity.PanFileInfo();
                    JSONObject obj = arr.getJSONObject(i);
                    // Each field is copied only when its key is present, so missing keys leave the
                    // record's defaults.
                    if(obj.has("server_filename")) item.fileName = obj.getString("server_filename");
                    if(obj.has("path")) {
                        String path = obj.getString("path");
                    }
                    if(obj.has("isdir")) item.isDir = obj.getInt("isdir");
                    if(obj.has("dir_empty"))
                    {
                        int dir_empty = obj.getInt("dir_empty");
                    }
                    if(obj.has("category")) item.category = obj.getInt("category");
                    if(obj.has("size")) item.size = obj.getLong("size");
                    if(obj.has("server_mtime"))
                    {
                        int time = obj.getInt("server_mtime");
                        // server_mtime is in seconds, so for example 1700000000 becomes
                        // 1700000000000 ms, which is then formatted in the device's default time
                        // zone.
                        Date date = new Date(Long.parseLong(time+"")*1000);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        item.modifyTime = format.format(date);
                    }
                    if(obj.has("fs_id")) item.fsId = obj.getLong("fs_id");
                    if(obj.has("from")) item.from = obj.getInt("from");

                    activity.fileInfos.add(item);
                }
                int total = arr.length();
            }catch (JSONException e){
                e.printStackTrace();
            }
            // The no-data view is visible only when no entries were parsed.
            activity.findViewById(R.id.tv_baidu_pan_no_data).setVisibility(activity.fileInfos.size()==0?View.VISIBLE:View.GONE);

            activity.files = new ArrayList<>();
            String subGroup = activity.getCurrentPath();
            // Slashes become underscores, so "/music/a" gives "_music_a", and an empty path
            // becomes "000" below.
            subGroup = subGroup.replace("/","_");
            int iconId = R.mipmap.folder;
            for(BaiduPanActivity.PanFileInfo o : activity.fileInfos)
            {
                BaiduPanActivity.PanListItem item = new BaiduPanActivity.PanListItem();
                item.name = o.fileName;
                // Files (isdir 0) get an icon by category (1 movie, 2 audio, anything else
                // documents) and show their size in MB, so 5242880 bytes gives "5.00 MB".
                // Directories get the folder icon and their modification time instead.
                if(o.isDir == 0){
                    if(o.category == 1){
                        iconId = R.mipmap.movie;
                    }else if(o.category==2){
                        iconId = R.mipmap.mp3;
                    }else
                    {
                        iconId = R.mipmap.documents;
                    }
                    item.detail = String.format("文件大小: %.2f MB", o.size*1.0f/(1024*1024));
                    item.type = 0;
                }else
                {
                    iconId = R.mipmap.folder;
                    item.detail = "更新时间: "+o.modifyTime;
                    item.type = 1;
                }
                if(subGroup==null || subGroup.length()==0) subGroup = "000";
                // Entries whose from is 2 have their detail replaced by a fixed label, which
                // overrides the size or time text.
                if(o.from == 2){
                    item.detail = "高速共享";
                }
                item.index = o.from;
                item.path = subGroup;
                item.fileId = o.fsId;
                item.iconId = iconId;

                activity.files.add(item);
            }

            activity.tag = owner.tag;
            String path = activity.getCurrentPath();
            activity.pathView.setText(path);

            what = 1;
        } else {
            Toast.makeText(owner.activity.context, "数据错误: "+json, Toast.LENGTH_SHORT).show();
            if(owner.popFlag==1){
                // The top entry of pathStack is removed only when popFlag is 1.
                owner.activity.pathStack.pop();
            }
            what = 2;
        }
        // Message 1 reports a rebuilt list and 2 a failure; the handler performs the follow-up.
        owner.activity.handler.sendEmptyMessage(what);
    }
}
