/*
 * Holds string keys and values shared across the app: storage keys for device, login, profile and
 * location details, notification type names, request status strings, a camera directory name, an
 * error code, and labels and identifiers for a messaging service.
 */
package rensanex.resident.com.coho_rfm.utilities;

public class ProjectConstants {

    /**
     * Changing any of these strings changes what every user of the constant reads or writes, so
     * data stored under the old string would no longer be found.
     */
    public static final String DEVICE_ID = "@coho_rfm:device_id";
    public static final String FCM_DEVICE_TOKEN = "coho_rfm_notification_fcm_device_token";
    public static final String IS_DEVICE_GCM_ID_SENT_TO_SERVER = "@coho_member_details-rfm:is_device_gcm_id_sent_to_server";

    /**
     * These three notification type names have no prefix, unlike most keys here, so they have to
     * match exactly whatever value they are compared against.
     */
    public static final String NOTIFICATION_FOR_NEW_TICKET = "coho_rfm_notification_for_new_ticket";
    public static final String NOTIFICATION_FOR_MOVE_IN = "coho_rfm_notification_for_new_move_in";
    public static final String NOTIFICATION_FOR_MOVE_OUT = "coho_rfm_notification_for_new_move_out";
    public static final String COHO_LATITUDE = "@coho_member_details-rfm:coho_lat";
    public static final String COHO_LONGITUDE = "@coho_member_details-rfm:coho_long";
    public static final String GEOFENCE_RADIUS = "@coho_member_details-rfm:geofence_radius";
    public static final String GEOFENCE_ID = "@coho_member_details-rfm:geofence_id";
    public static final String REQUEST_STATUS_SUCCESS = "@coho_member_details-rfm:request_success";
    public static final String REQUEST_STATUS_FAIL = "@coho_member_details-rfm:request_fail";
    /**
     * The plain text "false" and "true", unlike the prefixed status keys above, so comparisons are
     * made against these strings and not against booleans.
     */
    public static final String REQUEST_STATUS_FALSE = "false";
    public static final String REQUEST_STATUS_TRUE = "true";

    public static final String RFM_USER_TYPE = "@coho_member_details-rfm:mobile_type";
    public static final String RFM_USER_NAME = "@coho_member_details-rfm:mobile_number";
    public static final String RFM_PASSWORD = "@coho_member_details-rfm:password";
    public static final String RFM_NAME = "@coho_member_details-rfm:user_name";
    public static final String RFM_COHO_ID = "@coho_member_details-rfm:coho_id";
    public static final String RFM_PROPERTY_NAME = "@coho_member_details-rfm:property_name";
    public static final String RFM_PROFILE_PIC = "@coho_member_details-rfm:profile_pic";
    public static final String RFM_PHONE_NUMBER = "@coho_member_details-rfm:phone_number";
    public static final String RFM_ID = "@coho_member_details-rfm:rfm_id";
    public static final String RFM_INTERCOM_ID = "@coho_member_details-rfm:rfm_intercom_id";

    public static final String PUSH_NOTIFICATION_DATA = "@coho_member_details-rfm:push_notification_data";
    public static final String DEVICE_ID_UNLOCK_PASSWORD = "@coho_member_details-rfm:device_id_unlock_pwd";

    /**
     * A bare directory name with no path separators.
     */
    public static final String IMAGE_DIRECTORY_NAME = "COHO_RFM_Camera";

    /**
     * The only integer constant here; any code that checks for this error has to compare against
     * the same number.
     */
    public static final int EXCEPTION_IN_PARSING_RESPONSE_FROM_API = 70707;

    /**
     * Display labels paired with the messaging-service identifiers that follow.
     */
    public static final String INTERCOM_RFM_NAME = "Name";
    public static final String INTERCOM_RFM_COHO_NAME = "CoHo Name";
    public static final String APP_ID_INTERCOM = "YOUR_INTERCOM_APP_ID";
    public static final String API_KEY_INTERCOM = "YOUR_INTERCOM_API_KEY";
}
