package rensanex.resident.com.coho_rfm.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * PermissionUtility
 */
public class PermissionUtility {
    /**
     * Check For runtime permissions
     *
     * @param permissionIdentifier pass unique id to the method call
     * @param permissionRequired   permissions that are required to be granted at runtime
     * @return boolean : true means permissions are granted and vice versa
     */
    public static boolean checkPermissions(final Context context, int permissionIdentifier, String[] permissionRequired) {
        // Below API 23 permissions are granted at install, so this returns true without prompting.
        // An empty array also returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean permission = true;
        for (String s : permissionRequired) {
            int result = context.checkSelfPermission(s);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permission = false;
                break;
            }
        }
        if (!permission) {
            // Requests the whole array, not just the missing entries. The result reaches the
            // activity under permissionIdentifier. context must be an Activity here.
            ActivityCompat.requestPermissions((Activity) context, permissionRequired, permissionIdentifier);
        }
        return permission;
    }
}
