/*
 * Runs a chain of runtime permission requests each time the screen resumes: phone state, then fine
 * location, then coarse location, one request at a time. Once all are granted, it stores a device
 * id and, if a network is up, sends a splash request through CommonAsyncTask. The answer comes
 * back in onTaskComplete and picks the route. Success with status "true" checks for a stored
 * mobile number and password: with both, the same splash response is treated as the login result,
 * saved and followed by the home screen; without them, the login screen opens after 1.5 seconds.
 * Status other than "true" logs out and opens login, and any other API status shows a dialog that
 * leaves the screen open.
 */
package rensanex.resident.com.coho_rfm.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;

import rensanex.resident.com.coho_rfm.R;
import rensanex.resident.com.coho_rfm.custom.utils.AsyncTaskCompleteListener;
import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.custom.views.CustomAlertDialog;
import rensanex.resident.com.coho_rfm.model.responsedto.SplashResponseDTO;
import rensanex.resident.com.coho_rfm.utilities.ProjectConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.valdesekamdem.library.mdtoast.MDToast;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;

import java.util.HashMap;
import java.util.Map;

public class SplashScreenActivity extends Activity implements
        CustomAlertDialog.OnUtilDialogClickListener, AsyncTaskCompleteListener {
    private final String TAG = getClass().getName();
    /**
     * Passed to CommonAsyncTask as its request id and matched in onTaskComplete, so only this
     * request's result is handled.
     */
    private final int SPLASH_API_REQUEST = 7702;
    /**
     * Dialog id for the no-connection dialog. Exit (negative) finishes the screen, and OK does
     * nothing, so the chain only runs again on the next resume.
     */
    private final int SPLASH_INTERNET_CONNECTION_ERROR = 7771;
    /**
     * Both fields are filled from shared preferences in validateUserAndRefreshData and written
     * back in onLoginResponse, so the former must run first.
     */
    private String mobileNumber;
    private String password;
    /**
     * All three permission requests share this code, so the result handler cannot tell which one
     * was answered. It re-runs the whole chain instead.
     */
    private static final int REQUEST_FOR_PHONE_STATE = 707;
    /** Set by a permission answer, which comes just before the resume that it causes. */
    private boolean permissionAnswered;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
    }

    /**
     * Returns true when running below API 23 (M) or when all three permissions are held. Otherwise
     * it requests only the first missing one, in the order shown, and returns false, leaving the
     * rest for later passes. Example: with phone state granted and fine location missing, only
     * fine location is requested, and coarse location is not checked until the next pass.
     */
    private boolean getPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPhoneStatePermission = ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int hasAccessToFineLocation = ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int hasAccessToCoarseLocation = ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE },
                        REQUEST_FOR_PHONE_STATE
                );
                return false;
            } else if (hasAccessToFineLocation != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                        REQUEST_FOR_PHONE_STATE
                );
                return false;
            } else if (hasAccessToCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                        REQUEST_FOR_PHONE_STATE
                );
                return false;
            }
        }
        return true;
    }

    /**
     * Every answer for REQUEST_FOR_PHONE_STATE re-runs the whole chain, whether it was granted or
     * denied. A denied permission is requested again on the next pass, unless the user asked not
     * to be asked again: then the chain stops until the screen next resumes on its own.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FOR_PHONE_STATE: {
                permissionAnswered = true;
                // An empty grantResults means the request was interrupted; this is treated like a
                // grant, so the chain runs again.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || shouldShowRequestPermissionRationale(permissions[0])) {
                    splashRequest();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void splashRequest() {
        if (getPhoneStatePermission()) {
            // set device id
            Utility.setDeviceId(SplashScreenActivity.this);
            // Runs after Utility.setDeviceId, and the request sends Utility.getDeviceID as its
            // only argument.
            doSplashRequest();
        }
    }

    @Override protected void onResume() {
        // Hides the Intercom launcher and in-app messages on every resume, before the chain
        // starts.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE);
        // Returning from the permission dialog also resumes the activity, just after
        // onRequestPermissionsResult has run the chain, so it is not run twice.
        if (!permissionAnswered) {
            splashRequest();
        }
        // Cleared so the next ordinary resume runs the chain again.
        permissionAnswered = false;
        super.onResume();
    }

    /**
     * Reads the stored credentials into the fields. When neither is empty, it hands the same
     * splash response on as the login result. When either is null or empty, it falls through to a
     * delayed move to the login screen.
     */
    private void validateUserAndRefreshData(final SplashResponseDTO splashResponseDTOLocal) {
        mobileNumber = Utility.getStringValueFromSharedPrefernce(SplashScreenActivity.this,
                "@coho_member_details-rfm:mobile_number"
        );
        password = Utility.getStringValueFromSharedPrefernce(SplashScreenActivity.this,
                "@coho_member_details-rfm:password"
        );
        if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(password)) {
            doLoginRequest(splashResponseDTOLocal);
        } else {
            // Waits off the main thread for 1500 ms. The finally block runs whether the sleep
            // completes or is interrupted, so SDK logout and the login screen follow either way.
            Thread timer = new Thread() {
                @Override public void run() {
                    try {
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        Utility.logoutFromThirdPartySDKs(SplashScreenActivity.this);
                        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                        finish();
                    }
                    super.run();
                }
            };
            timer.start();
        }
    }


    /**
     * With a mobile or Wi-Fi connection, it starts the task with this activity as both context and
     * listener, so the result arrives in onTaskComplete under SPLASH_API_REQUEST. Without one, it
     * shows the no-connection dialog with OK and Exit.
     */
    private void doSplashRequest() {
        if (Utility.isMobileConnected(SplashScreenActivity.this) || Utility
                .isWifiConnected(SplashScreenActivity.this)) {
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(SplashScreenActivity.this,
                    SplashScreenActivity.this, SPLASH_API_REQUEST
            );
            commonAsyncTask.setRequestName("userSplashRequest");
            commonAsyncTask.setRequestDTOType(String.class);
            commonAsyncTask.execute(Utility.getDeviceID(this));
        } else {
            new CustomAlertDialog(SplashScreenActivity.this, SplashScreenActivity.this,
                    SPLASH_INTERNET_CONNECTION_ERROR, null,
                    getString(R.string.internet_error_message), getString(R.string.ok),
                    getString(R.string.exit)
            ).show();
        }
    }

    /**
     * Makes no separate network call: the splash response already carries the profile fields, and
     * it goes straight to onLoginResponse.
     */
    private void doLoginRequest(SplashResponseDTO responseDTO) {
        onLoginResponse(responseDTO);
    }

     @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash_screen, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the no-connection dialog's Exit closes the screen. Negative clicks from other dialog
     * ids are ignored.
     */
    @Override public void onNegativeClick(int from) {
        if (from == SPLASH_INTERNET_CONNECTION_ERROR) {
            finish();
        }
    }

    /**
     * Positive clicks do nothing for every dialog id, so after the validation or parsing dialog
     * the screen stays open.
     */
    @Override public void onPositiveClick(int from) {
    }


    /**
     * A null result returns with only a log line and no dialog, leaving the screen as it is. Any
     * exception, including a failed cast of the result, shows the parsing-error dialog.
     */
    @Override public void onTaskComplete(int requestId, Object result) {
        try {
            Log.i(TAG, " in onTaskComplete");
            Log.i(TAG, "requestID = " + requestId);
            if (result == null) {
                Log.i(TAG, "returning as object is null");
                return;
            }
            if (requestId == SPLASH_API_REQUEST) {
                SplashResponseDTO splashResponseDTOLocal = (SplashResponseDTO) result;
                Log.i(TAG, "splashResponseDTO = " + splashResponseDTOLocal);
                // Both string checks ignore case. The unlock value is saved as soon as the API
                // status matches, before the status check, so it is stored even when status is not
                // "true".
                if (splashResponseDTOLocal != null && "@coho_member_details-rfm:request_success"
                        .equalsIgnoreCase(splashResponseDTOLocal.getApiStatus())) {
                    Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this,
                            "@coho_member_details-rfm:device_id_unlock_pwd",
                            splashResponseDTOLocal.getDevice_id_pwd()
                    );
                    // Any status other than "true", including null, logs out third-party SDKs and
                    // shows the server's message as an error toast. It then replaces this screen
                    // with the login screen.
                    if ("true".equalsIgnoreCase(splashResponseDTOLocal.getStatus())) {
                        validateUserAndRefreshData(splashResponseDTOLocal);
                    } else {
                        Utility.logoutFromThirdPartySDKs(SplashScreenActivity.this);
                        MDToast.makeText(
                                            SplashScreenActivity.this,
                                            splashResponseDTOLocal.getMessage(),
                                            MDToast.LENGTH_LONG,
                                            MDToast.TYPE_ERROR
                                    ).show();
                        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                        finish();
                    }
                } else {
                    // The OK button here does nothing in onPositiveClick, so the screen stays open
                    // with no retry until the next resume.
                    new CustomAlertDialog(SplashScreenActivity.this, SplashScreenActivity.this,
                            7001,
                            getString(R.string.splash_validation_heading),
                            getString(R.string.splash_validation_message), getString(R.string.ok),
                            null
                    ).show();
                }
            }
        } catch (Exception e) {
            new CustomAlertDialog(SplashScreenActivity.this, SplashScreenActivity.this,
                    ProjectConstants.EXCEPTION_IN_PARSING_RESPONSE_FROM_API, null,
                    getString(R.string.response_parsing_error), getString(R.string.ok), null
            ).show();
        }
    }

    /**
     * Writes back the mobile number and password digest read in validateUserAndRefreshData, then the
     * profile fields from the response, before opening the home screen. Any failure status shows
     * the same validation dialog (id 7001), which leaves this screen open.
     */
    private void onLoginResponse(Object result) {
        SplashResponseDTO splashResponseDTOLocal = (SplashResponseDTO) result;
        Log.i(TAG, "splashResponseDTO = " + splashResponseDTOLocal);
        if (splashResponseDTOLocal != null && "@coho_member_details-rfm:request_success"
                .equalsIgnoreCase(splashResponseDTOLocal.getApiStatus())) {
            if ("true".equalsIgnoreCase(splashResponseDTOLocal.getStatus())) {
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this,
                        "@coho_member_details-rfm:mobile_number", mobileNumber
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this, "@coho_member_details-rfm:password",
                        password
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this, "@coho_member_details-rfm:user_name",
                        splashResponseDTOLocal.getName()
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this, "@coho_member_details-rfm:mobile_type",
                        splashResponseDTOLocal.getRfm_user_type()
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this, "@coho_member_details-rfm:profile_pic",
                        splashResponseDTOLocal.getPhoto()
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this,
                        "@coho_member_details-rfm:property_name", splashResponseDTOLocal.getCoho()
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this, "@coho_member_details-rfm:coho_id",
                        splashResponseDTOLocal.getCohoid()
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this, "@coho_member_details-rfm:rfm_id",
                        splashResponseDTOLocal.getRfmid()
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this,
                        "@coho_member_details-rfm:phone_number", splashResponseDTOLocal.getRfm_phone_number()
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this,
                        "@coho_member_details-rfm:phone_number", splashResponseDTOLocal.getRfm_phone_number()
                );
                Utility.saveStringValueInSharedPrefrence(SplashScreenActivity.this,
                        "@coho_member_details-rfm:rfm_intercom_id", splashResponseDTOLocal.getRfm_intercom_id()
                );
                // Sends the name and the CoHo name from the response to Intercom as custom user
                // attributes.
                Map<String, String> customAttributes = new HashMap<>();
                customAttributes.put("Name", splashResponseDTOLocal.getName());
                customAttributes.put("CoHo Name", splashResponseDTOLocal.getCoho());
                UserAttributes userAttributes = new UserAttributes.Builder().withCustomAttributes(customAttributes).build();
                Intercom.client().updateUser(userAttributes);
                // finish() after starting the home screen removes this screen from the back stack,
                // so Back does not return here.
                Intent intent = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                finish();
            } else {
                new CustomAlertDialog(SplashScreenActivity.this, SplashScreenActivity.this,
                        7001,
                        getString(R.string.splash_validation_heading),
                        getString(R.string.splash_validation_message), getString(R.string.ok), null
                ).show();
            }
        } else {
            new CustomAlertDialog(SplashScreenActivity.this, SplashScreenActivity.this,
                    7001,
                    getString(R.string.splash_validation_heading),
                    getString(R.string.splash_validation_message), getString(R.string.ok), null
            ).show();
        }
    }
}
