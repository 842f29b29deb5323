/*
 * Receives the result of a storage permission request for HomeFragment. On grant it opens the
 * system document picker limited to video and audio. On denial it shows a toast, and when the
 * denial is flagged permanent it also opens the permission settings.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.example.ffmpeg_test.HomeFragment;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionRequest;

public final class StoragePermissionCallback implements PermissionCallback {
    public final HomeFragment Fragment;

    public StoragePermissionCallback(HomeFragment homeFragment) {
        this.Fragment = homeFragment;
    }

    @Override // permission.PermissionCallback
    public void onDenied(List<String> list, boolean b) {
        // When b is true, the toast asks the user to grant access manually, and the settings
        // screen is opened for the denied permissions in list.
        if (b) {
            Toast.makeText(Fragment.getContext(), "被永久拒绝授权，请手动授予读写文件权限", Toast.LENGTH_SHORT).show();
            PermissionRequest.openPermissionSettings(Fragment.requireContext(), list);
        } else {
            Toast.makeText(Fragment.getContext(), "获取读写文件权限失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override // permission.PermissionCallback
    public void onGranted(boolean b) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*", "audio/*"});
        intent.addCategory("android.intent.category.OPENABLE");
        // The chosen document is returned to the fragment with request code 1.
        Fragment.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1);
    }
}
