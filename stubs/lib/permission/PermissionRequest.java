// Stands in for the request builder of the XXPermissions-like permission library (com.hjq.permissions XXPermissions,
// served only by JitPack) that the app calls under the package name "permission": asks for the permissions through a
// headless fragment (system dialog, or the all-files-access settings screen) and reports the outcome to the callback.
package permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private final Activity activity;
    private final ArrayList<String> permissions = new ArrayList<>();

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionRequest addPermission(String permission) {
        return permission(permission);
    }

    public void request(PermissionCallback callback) {
        if (PermissionUtils.isGranted(activity, permissions)) {
            callback.onGranted(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionRequest").commitAllowingStateLoss();
    }

    /** Opens the screen where the user can grant the denied permissions by hand. */
    public static void openSettings(Context context, List<String> denied) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && denied != null
                && denied.contains(PermissionUtils.MANAGE_EXTERNAL_STORAGE)) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPermissionSettings(Context context, List<String> denied) {
        openSettings(context, denied);
    }

    public static class RequestFragment extends Fragment {
        ArrayList<String> permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && permissions.contains(PermissionUtils.MANAGE_EXTERNAL_STORAGE)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName())), 1);
                return;
            }
            ArrayList<String> asked = new ArrayList<>();
            for (String permission : permissions) {
                if (PermissionUtils.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                    asked.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    asked.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    asked.add(permission);
                }
            }
            requestPermissions(asked.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            finish(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish(false);
        }

        /** askedByDialog: the system dialog was shown, so a denial without rationale means "don't ask again". */
        private void finish(boolean askedByDialog) {
            Activity activity = getActivity();
            ArrayList<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : permissions) {
                if (PermissionUtils.isGranted(activity, permission)) continue;
                denied.add(permission);
                String shown = PermissionUtils.MANAGE_EXTERNAL_STORAGE.equals(permission)
                        ? android.Manifest.permission.READ_EXTERNAL_STORAGE : permission;
                if (askedByDialog && !ActivityCompat.shouldShowRequestPermissionRationale(activity, shown)) never = true;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(true);
            } else {
                callback.onDenied(denied, never);
            }
        }
    }
}
