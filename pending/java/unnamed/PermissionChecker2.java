/*
 * Checks a permission with Context.checkPermission first and returns -1 on denial. When
 * AppOpsHelper maps the permission to an app op, it returns 0 only if that op's mode is 0, and -2
 * otherwise. checkSelfPermission supplies this process's pid, uid and package name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Returns 0 when granted, -1 when the permission is denied and -2 when the app op is denied.
 */
public final class PermissionChecker2 {
    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }

    public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {

        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }

        // A permission with no matching op is granted on the platform check alone.
        String op = AppOpsHelper.permissionToOp(permission);
        if (op == null) {
            return 0;
        }

        // Without a package name, the first package listed for the uid is used, and a uid with no
        // packages counts as denied.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return -1;
            }
            packageName = packageNames[0];
        }

        // Another uid or package goes through noteProxyOpNoThrow; only the caller's own uid and
        // package reach checkOrNoteProxyOp below.
        if (Process.myUid() != uid || !ObjectChecks.isSamePackage(context.getPackageName(), packageName)) {
            int mode = AppOpsHelper.noteProxyOpNoThrow(context, op, packageName);
            if (mode == 0) {
                return 0;
            } else {
                return -2;
            }
        }

        if (AppOpsHelper.checkOrNoteProxyOp(context, uid, op, packageName) == 0) {
            return 0;
        }

        return -2;
    }
}
