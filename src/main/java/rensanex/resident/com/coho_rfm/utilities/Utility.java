package rensanex.resident.com.coho_rfm.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import rensanex.resident.com.coho_rfm.model.requestdto.NotificationBundleDTO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utility {
    private static final String TAG = Utility.class.getName();
    private static final String COHO_RFM_SHARED_PREF_KEY = "@coho_rfm:shared_pref_key";

    public static String deviceId = "";

    /**
     * Uses the stored ID when there is one; only when it is empty does it ask the platform.
     */
    public static void setDeviceId(Context context) {
        deviceId = getStringValueFromSharedPrefernce(context, "@coho_rfm:device_id");
        if (TextUtils.isEmpty(deviceId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later the serial is read only with READ_PHONE_STATE granted; without it
                // the ID stays "". From Q the system refuses it to ordinary apps even then, and the
                // ID stays "" too.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    try {
                        deviceId = Build.getSerial();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                deviceId = Build.SERIAL;
                // Below O an empty Build.SERIAL falls back to the Wi-Fi MAC address.
                if (TextUtils.isEmpty(deviceId)) {
                    WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    deviceId = manager.getConnectionInfo().getMacAddress();
                }
            }

            // An empty result is also saved, and since empty counts as missing, the next call
            // looks the ID up again.
            saveStringValueInSharedPrefrence(context, "@coho_rfm:device_id", deviceId);
        }
    }

    /**
     * The in-memory ID set by setDeviceId wins over the stored one; with neither, "" is returned.
     */
    public static String getDeviceID(Context context) {
        String deviceId = Utility.deviceId;
        String savedDeviceId = getStringValueFromSharedPrefernce(context, "@coho_rfm:device_id");
        if (!TextUtils.isEmpty(deviceId))
            savedDeviceId = deviceId;
        else if (TextUtils.isEmpty(savedDeviceId)) {
            savedDeviceId = "";
        }
        return savedDeviceId;
    }

    /**
     * Matches only ASCII letters and spaces, at least one character; "" gives false and null
     * throws.
     */
    public static boolean isAlphabets(String name) {
        return name.matches("[a-zA-Z ]+");
    }

    /***
     * Save Integer value in Shared Prefrence
     *
     * @param context , where operation is going to perform
     * @param key     , tag to which value is going to store
     * @param value   , data to store
     */
    public static void saveIntValueInSharedPrefrence(final Context context, final String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putInt(key, value);
        // commit writes to disk before returning, so a read right after sees the value.
        prefEditor.commit();
    }

    /***
     * Get Integer value from Shared Prefrences
     *
     * @param context , where operation is going to perform
     * @param key     , tag from which value is going to return
     * @return integer, value from given key
     */
    public static int getIntValueFromSharedPrefernce(final Context context, final String key) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return settings.getInt(key, -1);
    }

    /***
     * Save Boolean value in Shared Prefrence
     *
     * @param context , where operation is going to perform
     * @param key     , tag to which value is going to store
     * @param value   , data to store
     */
    public static void saveBooleanValueInSharedPrefrence(final Context context, final String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(key, value);
        prefEditor.commit();
    }

    /***
     * Get Boolean value from Shared Prefrences
     *
     * @param context , where operation is going to perform
     * @param key     , tag from which value is going to return
     * @return boolean, value from given key
     */
    public static boolean getBooleanValueFromSharedPrefernce(final Context context, final String key) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /***
     * Save Long value in Shared Prefrence
     *
     * @param context , where operation is going to perform
     * @param key     , tag to which value is going to store
     * @param value   , data to store
     */
    public static void saveLongValueInSharedPrefrence(final Context context, final String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putLong(key, value);
        prefEditor.commit();
    }

    /***
     * Get Long value from Shared Prefrences
     *
     * @param context , where operation is going to perform
     * @param key     , tag from which value is going to return
     * @return long, value from given key
     */
    public static long getLongValueFromSharedPrefernce(final Context context, final String key) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return settings.getLong(key, 0);
    }

    /***
     * Save float value in Shared Prefrence
     *
     * @param context , where operation is going to perform
     * @param key     , tag to which value is going to store
     * @param value   , data to store
     */
    public static void saveFloatValueInSharedPrefrence(final Context context, final String key, float value) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putFloat(key, value);
        prefEditor.commit();

    }

    /***
     * Get float value from Shared Prefrences
     *
     * @param context , where operation is going to perform
     * @param key     , tag from which value is going to return
     * @return float, value from given key
     */
    public static float getFloatValueFromSharedPrefernce(final Context context, final String key) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return settings.getFloat(key, 0);
    }

    /***
     * Save String value in Shared Prefrence
     *
     * @param context , where operation is going to perform
     * @param key     , tag to which value is going to store
     * @param value   , data to store
     */
    public static void saveStringValueInSharedPrefrence(final Context context, final String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(key, value);
        prefEditor.commit();
    }

    /***
     * Get String value from Shared Prefrences
     *
     * @param context , where operation is going to perform
     * @param key     , tag from which value is going to return
     * @return String, value from given key
     */
    public static String getStringValueFromSharedPrefernce(final Context context, final String key) {
        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * What is stored under the password key: a SHA-256 digest (hex) of the mobile number and
     * password, never the password itself. The splash screen only checks that it is not empty.
     */
    public static String passwordDigest(String mobileNumber, String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256")
                    .digest((mobileNumber + ":" + password).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /***
     * Clear All Shared Prefernce Data
     *
     * @param context , where operation is going to perform
     */
    public static void clearSharedPreferneces(final Context context) {
        // Keys listed here survive the clear below; each is read with its type before the wipe and
        // written back after it, so this order must stay.
        HashMap<String, Object> valuesNotToDelete = new HashMap<>();
        HashMap<String, Type> keyTypes = new HashMap<>();
        keyTypes.put("@coho_member_details-rfm:device_id_unlock_pwd", String.class);
        keyTypes.put("coho_rfm_notification_fcm_device_token", String.class);


        for (Map.Entry<String, Type> entry : keyTypes.entrySet()) {
            Object value = null;
            if (entry.getValue().equals(String.class)) {
                value = getStringValueFromSharedPrefernce(context, entry.getKey());
            } else if (entry.getValue().equals(Float.class)) {
                value = getFloatValueFromSharedPrefernce(context, entry.getKey());
            } else if (entry.getValue().equals(Long.class)) {
                value = getLongValueFromSharedPrefernce(context, entry.getKey());
            } else if (entry.getValue().equals(Boolean.class)) {
                value = getBooleanValueFromSharedPrefernce(context, entry.getKey());
            } else if (entry.getValue().equals(Integer.class)) {
                value = getIntValueFromSharedPrefernce(context, entry.getKey());
            }

            valuesNotToDelete.put(entry.getKey(), value);
        }

        SharedPreferences settings = context.getSharedPreferences(COHO_RFM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        // Everything in the preference file is removed here, including keys not listed above.
        prefEditor.clear();
        prefEditor.commit();

        // A kept key that was never stored is read back as "" and so is rewritten as an empty
        // string.
        retainNotToDeleteValues(context, valuesNotToDelete);
    }

    /***
     *
     * Add Values in Shared Prefrence which we dont want to delete
     *
     * @param context , where operation is going to perform
     * @param data,HashMap of keys which not to delete from Shared Prefrence
     */
    public static void retainNotToDeleteValues(final Context context, final HashMap<String, Object> data) {

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof String) {
                saveStringValueInSharedPrefrence(context, entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue().equals(Float.class)) {
                saveFloatValueInSharedPrefrence(context, entry.getKey(), (Float) entry.getValue());
            } else if (entry.getValue().equals(Long.class)) {
                saveLongValueInSharedPrefrence(context, entry.getKey(), (Long) entry.getValue());
            } else if (entry.getValue().equals(Boolean.class)) {
                saveBooleanValueInSharedPrefrence(context, entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue().equals(Integer.class)) {
                saveIntValueInSharedPrefrence(context, entry.getKey(), (Integer) entry.getValue());
            }
        }
    }


    /***
     * Check phone is connected to Wifi
     *
     * @param context , where operation is going to perform
     * @return boolean, true or false
     */

    public static boolean isWifiConnected(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;
        if (manager != null)
            networkInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return false;
        } else {
            return networkInfo.isConnected();
        }
    }


    /***
     * Check phone is connected to Mobile Data
     *
     * @param context , where operation is going to perform
     * @return boolean, true or false
     */

    public static boolean isMobileConnected(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = null;

        if (manager != null) {
            networkInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }


        if (networkInfo == null) {
            return false;
        } else {
            return networkInfo.isConnected();
        }
    }

    /***
     * Hide Keyboard from Activity
     *
     * @param activity , from where operation is going to perform
     */
    public static void hideKeyboard(final Activity activity) {

        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no view in focus there is no keyboard to hide.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager
                    .hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(), 0);
        }
    }

    /***
     * Show ChatHistory as receipt of feedback sent on Intercom
     *
     * @param logMessage , message to be logged on intercom
     * @param tag        , tag to be logged on intercom
     */
    public static void openIntercomChatHistory(String logMessage, String tag) {
        Utility.sendLogsToIntercom(logMessage, tag);
        Intercom.client().displayConversationsList();
    }


    public static void openIntercomComposer(String logMessage, String tag) {
        Utility.sendLogsToIntercom(logMessage, tag);
        Intercom.client().displayMessageComposer();
    }

    /***
     * Send logs to intercom
     *
     * @param logMessage , message to be logged on intercom
     * @param tag        , tag to be logged on intercom
     */
    public static void sendLogsToIntercom(String logMessage, String tag) {
        Map data = new HashMap();
        data.put("Reason", tag);
        data.put("Time", getDateForLogs(System.currentTimeMillis()));
        Intercom.client().logEvent(logMessage, data);
    }

    /***
     * get Date and time when message is logged
     *
     * @param time , to convert into date time
     * @return String, date time
     */
    public static String getDateForLogs(long time) {
        // hh is the 12-hour hour of day and the default locale's formatting is used.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return formatter.format(calendar.getTime());
    }

    /***
     * Logout from intercom and remove shared pereferences
     *
     * @param context , to clear data
     */
    public static void logoutFromThirdPartySDKs(Context context) {
        // Preferences are cleared before the Intercom logout; if clearing throws, the logout is
        // skipped and the error is only printed.
        try {
            clearSharedPreferneces(context);
            Intercom.client().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the stored list rather than replacing it; a null DTO writes nothing.
     */
    public static void saveNotificationData(Context context, NotificationBundleDTO notificationBundleDTO) {
        Gson gson = new Gson();
        String json;

        if (notificationBundleDTO != null) {
            ArrayList<NotificationBundleDTO> notificationDataList = getNotificationData(context);
            if (notificationDataList == null) {
                notificationDataList = new ArrayList<>();
            }
            notificationDataList.add(notificationBundleDTO);
            json = gson.toJson(notificationDataList);

            saveStringValueInSharedPrefrence(context, "@coho_member_details-rfm:push_notification_data", json);
        }
    }

    /**
     * Returns null, not an empty list, when nothing has been stored.
     */
    public static ArrayList<NotificationBundleDTO> getNotificationData(Context context) {
        String json = getStringValueFromSharedPrefernce(context, "@coho_member_details-rfm:push_notification_data");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<NotificationBundleDTO>>() {
            }.getType();
            return gson.fromJson(json, type);
        } else {
            return null;
        }
    }

    public static void clearNotificationData(Context context) {
        // Writing null removes the key, so the next read sees "" and getNotificationData returns
        // null.
        saveStringValueInSharedPrefrence(context, "@coho_member_details-rfm:push_notification_data", null);
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; an empty number does nothing.
     */
    public static void fireCallIntent(String phoneNumber, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);

        try {
            if (!TextUtils.isEmpty(phoneNumber)) {
                intent.setData(Uri.parse("tel:" + phoneNumber));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scales a size given for mdpi by the screen density; e.g. 10 at xxhdpi gives 30.
     */
    public static float getSizeFromMDPI(Context context, float size) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Densities not listed below, such as 420 or 560 dpi, keep this 1.5 default.
        float sizeMultiplier = 1.5f;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                sizeMultiplier = 0.75f;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                sizeMultiplier = 1.0f;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                sizeMultiplier = 1.5f;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                sizeMultiplier = 2f;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                sizeMultiplier = 3.0f;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                sizeMultiplier = 4.0f;
                break;
        }
        return (size * sizeMultiplier);
    }


    /**
     * Method to Select image from Gallery
     */
    public static void fireGalleryIntent(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(
                Intent.createChooser(intent, "Select Image..."), requestCode);
    }

    /**
     * Method used  delete file from folfer
     *
     * @param file file to delete
     */
    public static void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method used  delete file from folfer
     *
     * @param name name of file to delete
     */
    public static void deleteFile(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        try {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for any non-bitmap drawable; for a bitmap drawable only when its pixels match the given
     * bitmap.
     */
    public static boolean hasImage(@NonNull ImageView view, Bitmap bitmap) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && drawable instanceof BitmapDrawable) {
            Bitmap viewBitmap = ((BitmapDrawable) drawable).getBitmap();
            hasImage = viewBitmap != null && viewBitmap.sameAs(bitmap);
        }
        return hasImage;
    }


    /**
     * Tries 1024, then 480, then 240 bounds, stopping as soon as the view reports holding the
     * bitmap it was given.
     */
    public static void checkBitmapAndSetImage(ImageView imageView, Bitmap capturedImageBitmap) {
        if (!hasImage(imageView, capturedImageBitmap)) {
            Bitmap shrinkBitmap = BitmapDecoder.resizeBitmap(capturedImageBitmap, 1024, 1024);
            imageView.setImageBitmap(shrinkBitmap);

            if (!hasImage(imageView, shrinkBitmap)) {
                shrinkBitmap = BitmapDecoder.resizeBitmap(shrinkBitmap, 480, 480);
                imageView.setImageBitmap(shrinkBitmap);

                if (!hasImage(imageView, shrinkBitmap)) {
                    shrinkBitmap = BitmapDecoder.resizeBitmap(shrinkBitmap, 240, 240);
                    imageView.setImageBitmap(shrinkBitmap);
                }
            }
        }
    }

    /**
     * Create a Uri for saving an image
     */
    public static Uri getOutputMediaFileUri(String folderName) {
        // Without a folder to write to there is no Uri; the camera then returns its picture in
        // the result.
        File mediaFile = getOutputMediaFile(folderName);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /**
     * Create a File for saving an image
     */
    private static File getOutputMediaFile(String folderName) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), folderName);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(folderName, "Oops! Failed create "
                        + folderName + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
    }

    public static boolean isDeviceSupportCamera(Context context) {
        if (context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Takes full English month names in upper case only; anything else gives 0, and null throws.
     */
    public static int getMonthInt(String monthName) {
        switch (monthName) {
            case "JANUARY":
                return 1;
            case "FEBRUARY":
                return 2;
            case "MARCH":
                return 3;
            case "APRIL":
                return 4;
            case "MAY":
                return 5;
            case "JUNE":
                return 6;
            case "JULY":
                return 7;
            case "AUGUST":
                return 8;
            case "SEPTEMBER":
                return 9;
            case "OCTOBER":
                return 10;
            case "NOVEMBER":
                return 11;
            case "DECEMBER":
                return 12;
        }
        return 0;
    }

    /**
     * Expects "<anything>, <Month> <day>, <year>" and returns [year, month, day]; empty input or
     * any parse error returns null.
     */
    public static ArrayList<Integer> getDateMonthYearFromString(String joiningDate) {
        try {
            /**
             * Get year, Month and Date from Date String
             */
            if (TextUtils.isEmpty(joiningDate))
                return null;

            String[] valueSplit = joiningDate.split(",");
            // The second comma field must be the month name, a space, then the day.
            String[] valueDateMonth = valueSplit[1].trim().split(" ");
            String month = valueDateMonth[0].trim();
            String date = valueDateMonth[1].trim();
            String year = valueSplit[2].trim();
            ArrayList<Integer> data = new ArrayList<>();
            data.add(Integer.parseInt(year));
            data.add(getMonthInt(month.toUpperCase()));
            data.add(Integer.parseInt(date));
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: "Thursday, March 5, 2020" gives [2020, 3, 5] and then "2020-03-05"; unparseable
     * input gives "0000-00-00".
     */
    public static String getMoveInOutDateFromJoiningDate(String joiningDate) {
        /*
         * Convert date string to YYYY-MM-DD Format
         */
        ArrayList<Integer> data = getDateMonthYearFromString(joiningDate);
        if (data == null || data.isEmpty()) {
            return "0000-00-00";
        }
        // A value below 10 gets a leading zero, so 3 becomes "03"; an unknown month (0) becomes
        // "00".
        String month = data.get(1) / 10 == 0 ? "0" + data.get(1) : Integer.toString(data.get(1));
        String date = data.get(2) / 10 == 0 ? "0" + data.get(2) : Integer.toString(data.get(2));
        return data.get(0) + "-" + month + "-" + date;
    }

    /**
     * The date must be yyyy-MM-dd; null or an unparseable string is treated as PAST.
     */
    public static TicketType getTicketType(String dateString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date strDate = sdf.parse(dateString);
            Date currentDate = sdf.parse(sdf.format(new Date()));
            if (strDate.compareTo(currentDate) > 0) {
                return TicketType.FUTURE;
            } else if (strDate.compareTo(currentDate) < 0) {
                return TicketType.PAST;
            } else {
                return TicketType.TODAY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TicketType.PAST;
        }
    }
}
