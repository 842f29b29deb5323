/*
 * Uses the saved last_skin_item preference to choose an activity's theme and status bar style.
 * Skin 2, or skin 3 while the system is not in night mode, selects Theme_Ffmpeg_test_2 and dark
 * status bar icons. The class also resolves theme colors with resource fallbacks, fills a
 * RecordListAdapter with album rows, and wires the two click listeners of the new-album dialog.
 */
package com.example.ffmpeg_test.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.RecordListAdapter;

import java.util.AbstractCollection;
import java.util.LinkedHashMap;
import java.util.Set;

import compat.ThemeAttributes;

/**
 * 主题帮助类
 */
public final class ThemeHelper {

    /**
     * A single reusable buffer shared by every resolveThemeColor call.
     */
    public static TypedValue typedValue = new TypedValue();

    /**
     * 通过属性获取 一个颜色值
     *
     * @param context       上下文对象
     * @param attrId        属性Id
     * @param defaultResIds 默认的资源Id
     * @return 解析到的颜色值
     */
    public static int resolveThemeColor(Context context, int attrId, int defaultResIds) {
        Object obj = ThemeAttributes.lock;
        // 从资源文件中解析
        int defaultColor = ThemeAttributes.ColorLookup.getColor(context, defaultResIds);
        try {
            context.getTheme().resolveAttribute(attrId, typedValue, true);
            if (typedValue.resourceId > 0) {
                defaultColor = ThemeAttributes.ColorLookup.getColor(context, typedValue.resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    public static int resolveColor(Context context, int attrId, int defaultResIds) {
        return resolveThemeColor(context, attrId, defaultResIds);
    }

    public static int getAttrColor(Context context, int attrId, int defaultResIds) {
        return resolveThemeColor(context, attrId, defaultResIds);
    }

    /**
     * 把合集列表数据填充到适配器
     *
     * @param adapter 记录适配器
     * @param flag    更多菜单标识
     */
    public static void fillAlbumList(RecordListAdapter adapter, int flag) {
        LinkedHashMap<String, PlayDataManager.Album> albums = PlayDataManager.getInstance().loadAlbums();
        if (albums == null || albums.size() == 0) { //以下代码在albums不为空时才执行
            return;
        }
        String last_album_name = PlayDataManager.getInstance().getPlayInfoPref("last_album_name");
        int last_play_file_from = PlayDataManager.getInstance().getIntPref("last_play_file_from", 1);
        //获取前五个文件记录, 其所属合集排在前面
        AbstractCollection<PlayDataManager.TopFile> top5Files =
                PlayDataManager.getInstance().loadTopFiles(5);
        // Keys are the paths of the five most recent top files, and they are looked up as album
        // keys below. The map drops duplicate paths and keeps their order.
        LinkedHashMap<String, Integer> mapAlbum = new LinkedHashMap<>();

        for (PlayDataManager.TopFile topFile : top5Files) {
            mapAlbum.put(topFile.path, 1);
        }
        Set<String> keys = mapAlbum.keySet();
        // First pass: albums that match those paths are added in top-file order and marked with
        // the pin icon. Paths that are not album keys are skipped.
        for (String s : keys) {
            PlayDataManager.Album album = albums.get(s);
            if (album == null) {
                continue;
            }
            RecordListAdapter.RecordItem item = new RecordListAdapter.RecordItem(album.name);
            item.isTop = 1; //设置置顶图标
            album.joinFiles();
            int count = (album.files == null || album.files.size() == 0) ? 0 : album.files.size();
            item.count = count;
            item.createTime = "" + album.createTime;
            // Only the album whose name equals last_album_name gets the last_play_file_from state,
            // which defaults to 1.
            if (album.name.equals(last_album_name)) {
                item.state = last_play_file_from;
            }
            item.remark = album.getStatsText();
            item.hasMoreMenu = flag;
            adapter.items.add(item);
        }
        // The second pass copies the keys into an array so it can walk them from the last inserted
        // to the first, adding albums not shown in the first pass. For example, albums A, B and C
        // with top paths C and X give the rows C, B, A.
        int len = albums.size();
        String[] aKeys = new String[len];
        Set<String> set = albums.keySet();
        int i = 0;
        for (String k : set) {
            aKeys[i++] = k;
        }
        for (i = len - 1; i >= 0; i--) {
            if (!mapAlbum.containsKey(aKeys[i])) {
                PlayDataManager.Album album = albums.get(aKeys[i]);
                RecordListAdapter.RecordItem item = new RecordListAdapter.RecordItem(album.name);
                album.joinFiles();
                int count = (album.files == null || album.files.size() == 0) ? 0 : album.files.size();
                item.count = count;
                item.createTime = "" + album.createTime;
                if (album.name.equals(last_album_name)) {
                    item.state = last_play_file_from;
                }
                item.remark = album.getStatsText();
                item.hasMoreMenu = flag;
                adapter.items.add(item);
            }
        }
    }

    /**
     * 设置状态栏文字黑色
     *
     * @param activity 当前的Activity
     */
    public static void applyLightStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // 先获取当前 窗口的 显示对象
            Window window = activity.getWindow();
            // 添加窗口 参数
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 获取 显示对象 系统 窗口可视区域
            int uiVisibility = window.getDecorView().getSystemUiVisibility();
            // 添加 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 此flag 使状态栏图标显示为深色
            uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // 当前皮肤id
            int lastSkinItl = PlayDataManager.getInstance().getIntPref("last_skin_item", 3);
            // ui 模式, 和暗黑模式 需要mask
            int uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // The system bar background flag is added in every case, but dark icons are set only
            // for skin 2, or skin 3 while the system is not in night mode.
            if (lastSkinItl == 2 || (lastSkinItl == 3 && uiMode == Configuration.UI_MODE_NIGHT_NO)) {
                // 此时在拉取 显示窗口内容可视区域的可视化控制参数进行设置
                window.getDecorView().setSystemUiVisibility(uiVisibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setupWindow(Activity activity) {
        applyLightStatusBar(activity);
    }

    /**
     * 获取 当前的app 主题模式
     *
     * @param context 相关的上下文对象
     * @return 当前主题模式
     */
    public static int getThemeMode(Context context) {
        // A null context returns 2. Otherwise the result is 2 when the skin is 2, or the skin is 3
        // and the masked uiMode equals 16, and 1 for every other combination; skin 1, for example,
        // always gives 1.
        if (context == null) {
            return 2;
        }
        int lastSkinItl = PlayDataManager.getInstance().getIntPref("last_skin_item", 3);
        int uiMode = context.getResources().getConfiguration().uiMode & 0x30;
        return lastSkinItl != 2 && (lastSkinItl != 3 || uiMode != 16) ? 1 : 2;
    }

    /**
     * 绑定新建合集监听器,用来处理点击事件
     */
    public static void bindNewAlbumDialog(Dialog dialog, AlbumCreateCallback callback) {
        // The dialog must contain these four views. The tip text view doubles as the toggle that
        // shows or hides the new-album panel, and CreateAlbumClickListener hides that panel again
        // after a successful create.
        View btnNewAlbum = dialog.findViewById(R.id.btn_new_album);
        EditText nameInput = dialog.findViewById(R.id.edit_album_name);
        TextView tipView = dialog.findViewById(R.id.btn_new_album_tip);
        btnNewAlbum.setOnClickListener(new CreateAlbumClickListener(dialog, nameInput, tipView, callback));

        View panel = dialog.findViewById(R.id.panel_new_album);
        tipView.setOnClickListener(new ToggleNewAlbumClickListener(dialog, panel, tipView));
    }

    /**
     * 应用主题的风格到Activity上面
     *
     * @param activity 需要应用的Activity
     */
    public static void applyTheme(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // 先获取保存的最后一次选择的皮肤
            int lastSkinItem = PlayDataManager.getInstance().getIntPref("last_skin_item", 3);
            // Skin 3 follows the system: day mode gets Theme_Ffmpeg_test_2 and night mode gets the
            // base theme. Any value other than 2 or 3 gets the base theme. setTheme affects only
            // views inflated afterwards, so this call must come before the content view is set.
            if (lastSkinItem == 1) {
                activity.setTheme(R.style.Theme_Ffmpeg_test);
            } else if (lastSkinItem == 2) {
                activity.setTheme(R.style.Theme_Ffmpeg_test_2);
            } else if (lastSkinItem == 3) {
                int uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                    activity.setTheme(R.style.Theme_Ffmpeg_test_2);
                } else {
                    activity.setTheme(R.style.Theme_Ffmpeg_test);
                }
            } else {
                activity.setTheme(R.style.Theme_Ffmpeg_test);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives whether createAlbum succeeded, after each click that passes the limit and name
     * checks.
     */
    public interface AlbumCreateCallback {
        void onAlbumCreated(boolean result);
    }
}
