package rensanex.resident.com.coho_rfm.utilities;

import android.Manifest;
import android.content.Context;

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
     * API 23. Otherwise it starts a request and returns false, so the caller must continue from onRequestPermissionsResult;
     * context must then be an Activity.
     */
    public static boolean checkPermission(final Context context) {
        return PermissionUtility.checkPermissions(context, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }
}
