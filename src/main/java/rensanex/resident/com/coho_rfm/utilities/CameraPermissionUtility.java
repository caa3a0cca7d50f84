/*
 * Reports whether the camera permission is available. When it is not, this starts the runtime
 * request, first showing an explanatory dialog if the platform says a rationale is due. The grant
 * result arrives later in the activity's permission callback under MY_PERMISSIONS_REQUEST_CAMERA,
 * so a false return means the permission was asked for and the answer is not yet known.
 */
package rensanex.resident.com.coho_rfm.utilities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Camera Permission Utility
 */
public class CameraPermissionUtility {


    /**
     * Request code passed to requestPermissions; the activity's result handler has to match on
     * this value to recognise the camera answer.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1005;

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CAMERA)) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("In order to server you better, please provide necessary permissions to Nestwell");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // In the rationale branch the request is made only when the user taps
                            // the positive button, so cancelling the dialog leaves no request
                            // pending.
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.CAMERA},
                                    MY_PERMISSIONS_REQUEST_CAMERA);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
                // Returns false in both branches, because the outcome is only known in the later
                // callback.
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }
}
