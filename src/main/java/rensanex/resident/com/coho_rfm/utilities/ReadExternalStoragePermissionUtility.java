package rensanex.resident.com.coho_rfm.utilities;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/**
 * Read External Storage Permission Utility
 */
public class ReadExternalStoragePermissionUtility {

    /**
     * The activity's onRequestPermissionsResult must match this request code.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1007;

    /**
     * Returns true when read access to external storage is already held or the device is below
     * API 23. From API 33 the system never grants this permission to an app targeting 33 or later,
     * so it returns true there too rather than blocking the caller for good. Otherwise it starts
     * a request and returns false, so the caller must continue from onRequestPermissionsResult;
     * context must then be an Activity.
     */
    public static boolean checkPermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return PermissionUtility.checkPermissions(context, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }
}
