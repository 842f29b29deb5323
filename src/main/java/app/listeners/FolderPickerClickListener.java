/*
 * Opens a ScanFileDialog when the bound view is clicked and gives three of its button ids a
 * callback each, all acting on the same SelectScanFolderActivity. One button checks two fixed
 * storage paths, saves the ones it finds as last_scan_folder (joined by a newline) and shows them
 * in tv_scan_file_list. Another launches FileSelectorActivity in folder-only mode through the
 * shared SelectConfig. The third shows a whole-storage label and saves an empty last_scan_folder.
 * Long presses do nothing for any of the three.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.recorder.BaseDialog;
import app.recorder.ScanFileDialog;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SelectScanFolderActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.zlylib.fileselectorlib.ui.FileSelectorActivity;

import app.base.AppBaseActivity;

import fileselect.SelectConfig;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class FolderPickerClickListener implements View.OnClickListener {
    public final SelectScanFolderActivity activity;

    public FolderPickerClickListener(SelectScanFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A new dialog is built on every click, so the callbacks bound below belong only to this
        // instance. show() comes last, after all three bindings are in place.
        ScanFileDialog dialog = new ScanFileDialog(this.activity);
        dialog.bindButton(R.id.btn_sel_baidu, new BaseDialog.ButtonCallback() {
            @Override
            public final void onPress() {
                String file1 = "/storage/emulated/0/BaiduNetdisk";
                boolean exist1 = new File(file1).exists();
                String file2 = "/storage/emulated/0/Download/BaiduNetdisk";
                boolean exist2 = new File(file2).exists();
                String fileList = null;
                // each missing folder lowers the code by one
                int code = 0;
                if (exist1) {
                    fileList = file1;
                } else {
                    code -= 1;
                }
                if (exist2) {
                    if (fileList != null) {
                        // This branch is reached only when the first path was also found, so both
                        // are joined. With both present, the list reads the first path, a newline,
                        // then the second.
                        fileList = file1 + "\n" + file2;
                    } else {
                        fileList = file2;
                    }
                } else {
                    code -= 1;
                }
                // -2 means both paths are missing. With one found, for example only the second,
                // code is -1 and fileList holds just that path, so fileList is never null in the
                // else branch.
                if (code == -2) {
                    SelectScanFolderActivity activity = FolderPickerClickListener.this.activity;
                    String msg = "本地没该文件夹";
                    // This toast is shown when neither path exists, and nothing is saved in that
                    // case.
                    Toast.makeText(activity.p, msg, Toast.LENGTH_LONG).show();
                } else {
                    // The preference is written before the view lookup, so it is saved even if
                    // tv_scan_file_list is not in the current layout.
                    PlayDataManager.getInstance().setPlayInfoPref("last_scan_folder", fileList);
                    int id = R.id.tv_scan_file_list;
                    TextView textView = (TextView) FolderPickerClickListener.this.activity.findViewById(id);
                    if (textView != null) {
                        // ScrollingMovementMethod lets the view scroll when the joined list is
                        // taller than its bounds.
                        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        textView.setText(fileList);
                    }
                }
            }

            @Override
            public final void onLongPress() {
            }
        });

        dialog.bindButton(R.id.btn_sel_manu, new BaseDialog.ButtonCallback() {
            @Override
            public final void onPress() {
                SelectScanFolderActivity activity = FolderPickerClickListener.this.activity;
                // The picker's start location is the external storage root with a trailing
                // separator appended.
                String extra = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
                Reference<Context> contextRef = new WeakReference<>(activity);
                Reference<Fragment> fragmentRef = new WeakReference<>(null);
                // SelectConfig.Holder.INSTANCE is one shared object, so these assignments
                // overwrite whatever an earlier launch left. Where a field is set twice the later
                // value holds, giving maxCount 100, hidden files off, the nine media extensions,
                // folder-only selection and request code 1.
                SelectConfig config = SelectConfig.Holder.INSTANCE;
                config.fileTypes = new String[0];
                config.sortType = String.valueOf(0);
                config.showHidden = false;
                config.maxCount = 10;
                config.onlySelectFolder = false;
                config.title = SelectConfig.DEFAULT_TITLE;
                config.maxCount = 100;
                config.showHidden = false;
                config.fileTypes = new String[]{"mp3", "m4a", "ogg", "wav", "mp4", "flv", "avi", "mkv", "mov"};
                config.onlySelectFolder = true;
                config.requestCode = 1;
                Context context = contextRef.get();
                // The weak reference is read once. If the activity is already gone no intent is
                // sent, but the toast below still runs.
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, FileSelectorActivity.class);
                    if (extra != null && extra.length() > 0) {
                        intent.putExtra("LastScanFolder", extra);
                    }
                    Fragment fragment = fragmentRef.get();
                    // fragmentRef wraps null, so this always takes the activity path. The cast
                    // needs the activity to be an AppBaseActivity, and the result returns to it
                    // with request code 1.
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, config.requestCode);
                    } else {
                        ((AppBaseActivity) context).startActivityForResult(intent, config.requestCode);
                    }
                }
                SelectScanFolderActivity activity2 = FolderPickerClickListener.this.activity;
                String msg = "点击文件夹选择";
                // The hint toast is shown whether or not the picker was launched.
                Toast.makeText(activity2.p, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public final void onLongPress() {
            }
        });

        dialog.bindButton(R.id.btn_sel_all, new BaseDialog.ButtonCallback() {
            @Override
            public final void onPress() {
                SelectScanFolderActivity activity = FolderPickerClickListener.this.activity;
                int id = R.id.tv_scan_file_list;
                TextView textView = (TextView) activity.findViewById(id);
                if (textView != null) {
                    // Unlike the first button, this one saves the empty last_scan_folder value
                    // only when the text view is found.
                    textView.setText("全盘");
                    textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    PlayDataManager.getInstance().setPlayInfoPref("last_scan_folder", "");
                }
            }

            @Override
            public final void onLongPress() {
            }
        });
        dialog.show();
    }
}
