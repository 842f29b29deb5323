// Stands in for the permission check of the XXPermissions-like permission library (com.hjq.permissions, served only
// by JitPack) under the second name the app calls it by: the same isGranted as PermissionUtils.
package permission;

public class PermissionChecker extends PermissionUtils {
}
