// Stands in for the callback of the XXPermissions-like permission library (com.hjq.permissions OnPermissionCallback,
// served only by JitPack) that the app calls under the package name "permission".
package permission;

import java.util.List;

public interface PermissionCallback {
    /** all: every asked permission is granted. */
    void onGranted(boolean all);

    /** never: the user chose "don't ask again" for one of them (only the settings screen can grant it now). */
    void onDenied(List<String> denied, boolean never);
}
