/*
 * Renames the current recording to the name typed in the edit box, keeping its folder and using an
 * .mp3 extension. After a successful rename, the old path is swapped for the new one in the music
 * library, the record list and the shared PlaybackState.
 */
package app.recorder;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;

import app.player.PlaybackState;

import java.io.File;

public final class RenameClickListener implements View.OnClickListener {
    public final RecordDialog dialog;
    public final EditText nameEdit;

    public RenameClickListener(RecordDialog dialog, EditText nameEdit) {
        this.dialog = dialog;
        this.nameEdit = nameEdit;
    }

    @Override
    public final void onClick(View view) {
        String name = this.nameEdit.getText().toString();
        if (name.length() == 0) {
            Toast.makeText(this.dialog.activity, "文件名为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Renames whatever path PlaybackState holds when clicked, which is the latest recording.
        String filePath = PlaybackState.getInstance().filePath;
        File recordFile = new File(filePath);
        if (!recordFile.exists()) {
            return;
        }
        // Typing "take2" gives "<same folder>/take2.mp3"; if renameTo fails, nothing else is
        // changed.
        String dest = recordFile.getParent() + "/" + name + ".mp3";
        if (!recordFile.renameTo(new File(dest))) {
            Toast.makeText(this.dialog.activity, "重命名失败", Toast.LENGTH_SHORT).show();
            return;
        }
        this.nameEdit.setHint(name);
        Toast.makeText(this.dialog.activity, "重命名成功", Toast.LENGTH_SHORT).show();
        MusicLibrary.removeSong(filePath, false);
        PlayDataManager.getInstance().removeRecord(filePath);
        PlaybackState.getInstance().filePath = dest;
        MusicLibrary.addSong(dest, true);
        PlayDataManager.getInstance().addRecord(dest);
    }
}
