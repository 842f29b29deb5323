// Stands in for the permission check of the XXPermissions-like permission library (com.hjq.permissions
// XXPermissions.isGranted, served only by JitPack) that the app calls under the package name "permission".
package permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.List;

public class PermissionUtils extends ArrayUtils {
    static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) return false;
        }
        return true;
    }

    /** All-files access is a settings switch from Android 11 on; before that it is the two storage permissions. */
    static boolean isGranted(Context context, String permission) {
        if (MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager();
            return isGranted(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
