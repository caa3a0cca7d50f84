/*
 * Collects the absolute server endpoint URLs the app calls for login, splash checks, tickets and
 * comments, device registration, move-in and move-out checks, geofence logs, QR asset lookups and
 * vendor categories. The strings differ in how they end: entries ending in "?" expect a query
 * string appended, entries ending in "/" expect a further path segment, and the rest end at the
 * endpoint name. Callers therefore have to build each URL according to its own ending.
 */
package rensanex.resident.com.coho_rfm.utilities;

public class URLConstants {

    /**
     * These first entries share the webservice path prefix. Most of the move-in, move-out,
     * geofence and QR entries further down use the apiservices prefix on the same host instead.
     */
    public static final String COHO_RFM_LOGIN_API = "https://www.nestwell.example/webservice/loginforrfmapp";
    public static final String COHO_RFM_SPLASH_API = "https://www.nestwell.example/webservice/checkforsplashscreen";
    public static final String GET_VANILLA_TICKETS_FOR_RFM = "https://www.nestwell.example/webservice/get_ticket_for_rfm";
    public static final String GET_TICKET_COMMENTS = "https://www.nestwell.example/webservice/get_vanilla_ticket_comments";
    public static final String UPDATE_COMMENTS_IMAGE = "https://www.nestwell.example/webservice/update_ticket_comments_image";
    public static final String UPDATE_COMMENTS_TEXTS = "https://www.nestwell.example/webservice/update_vanilla_ticket_comments";
    public static final String UPDATE_DEVICE_ID_TO_SERVER = "https://www.nestwell.example/webservice/updaterfmdeviceid";
    public static final String UPDATE_VANILLA_TICKET_STATUS = "https://www.nestwell.example/webservice/update_vanilla_ticket_status";
    public static final String RESET_USER_PASSWORD = "https://www.nestwell.example/webservice/resetpwdforrfmapp";
    public static final String GET_MOVE_IN_MEMBERS = "https://www.nestwell.example/webservice/get_moveins_for_rfm";
    public static final String GET_MOVE_OUT_MEMBERS = "https://www.nestwell.example/webservice/get_moveouts_for_rfm";
    /**
     * Query-style endpoints: the caller appends parameters straight after the trailing "?", with
     * no extra separator before the first one.
     */
    public static final String GET_MOVE_IN_KYC_CHECKS_NEW = "https://www.nestwell.example/apiservices/moveinoutrfmservices/getMoveinChecks?";
    public static final String GET_MOVE_IN_CHECKLIST_NEW = "https://www.nestwell.example/apiservices/moveinoutrfmservices/getMoveinLegendsCheck?";
    public static final String GET_MOVE_OUT_CHECKLIST_NEW = "https://www.nestwell.example/apiservices/moveinoutrfmservices/getMoveoutLegendsCheck?";
    public static final String GET_MOVE_OUT_KYC_CHECKS_NEW = "https://www.nestwell.example/apiservices/moveinoutrfmservices/getMoveoutMainChecks?";
    public static final String GET_MOVE_IN_PAYMENT_CHECKS_NEW = "https://www.nestwell.example/apiservices/moveinoutrfmservices/getResidentKycDetails?";
    /**
     * Trailing-slash endpoints: anything appended should not start with another "/", or the path
     * would contain a double slash.
     */
    public static final String SAVE_MOVE_IN_TRANSACTION_PIC_FOR_PAYMENT = "https://www.nestwell.example/apiservices/moveinoutrfmservices/getpaymentcheckfromrfm/";
    public static final String SAVE_MOVEIN_CHECKLIST = "https://www.nestwell.example/apiservices/moveinoutrfmservices/saveMoveinLegendsData/";
    public static final String SAVE_MOVEOUT_CHECKLIST = "https://www.nestwell.example/apiservices/moveinoutrfmservices/saveMoveoutLegendsData/";
    public static final String SAVE_MOVEIN_MAIN_EXTRA_CHECKS = "https://www.nestwell.example/apiservices/moveinoutrfmservices/saveMoveinextrachecks/";
    /**
     * Back on the webservice prefix, unlike the apiservices entries around it.
     */
    public static final String SEND_IN_APP_INTERCOM_VIA_SERVER = "https://www.nestwell.example/webservice/generic_intercom_msg_for_user";
    public static final String SEND_LOG_OUT_STATUS = "https://www.nestwell.example/webservice/update_log_out_status";
    /**
     * These rfmservices checklist URLs are separate endpoints from the moveinoutrfmservices
     * checklist URLs above, so changing one set leaves the other untouched.
     */
    public static final String GET_MOVE_IN_CHECKLIST = "https://www.nestwell.example/apiservices/rfmservices/get_moveinchecklist";
    public static final String SAVE_MOVE_IN_CHECKLIST = "https://www.nestwell.example/apiservices/rfmservices/save_moveinchecklist";
    public static final String GET_MOVE_OUT_CHECKLIST = "https://www.nestwell.example/apiservices/rfmservices/get_moveoutchecklist";
    public static final String SAVE_MOVE_OUT_CHECKLIST = "https://www.nestwell.example/apiservices/rfmservices/save_moveoutchecklist";
    public static final String SAVE_MOVE_OUT_KYC_CHECKS_NEW = "https://www.nestwell.example/apiservices/moveinoutrfmservices/saveMoveoutMainchecks/";
    public static final String SELECT_COHO_MEMBER = "https://www.nestwell.example/apiservices/rfmservices/get_nestwell_members";
    public static final String MARK_MOVE_IN_COMPLETE = "https://www.nestwell.example/apiservices/rfmservices/mark_movein_complete";
    public static final String MARK_MOVE_OUT_COMPLETE = "https://www.nestwell.example/apiservices/rfmservices/mark_moveout_complete";
    /**
     * The geofence endpoints also end in "/", so the same rule for appending applies.
     */
    public static final String UPDATE_GEOFENCE_STATUS_LOGS = "https://www.nestwell.example/apiservices/geofenceforrfmservices/updateGeoFenceLogs/";
    public static final String UPDATE_GEOFENCE_EXCEPTION_LOGS = "https://www.nestwell.example/apiservices/geofenceforrfmservices/updateGeoFenceExceptionLogs/";
    /**
     * Another webservice-prefixed entry placed among the apiservices ones; the prefix is part of
     * each string and is not shared.
     */
    public static final String GET_HYPER_TRACK_UNIQUE_KEYS = "https://www.nestwell.example/webservice/test_login_with_hypertrack";
    public static final String GET_DAILY_MOVEOUT_TICKETS = "https://www.nestwell.example/apiservices/moveinoutrfmservices/getDailyMoveoutTickets?";
    public static final String GET_DAILY_MOVEIN_TICKETS = "https://www.nestwell.example/apiservices/moveinoutrfmservices/getDailyMoveinTickets?";
    /**
     * The QR endpoints end at the endpoint name, with no trailing "?" or "/".
     */
    public static final String GET_ASSET_DETAILS = "https://www.nestwell.example/apiservices/qrservices/getassetdetails";
    public static final String REPORT_ISSUE_VIA_SCAN = "https://www.nestwell.example/apiservices/qrservices/register_complaint_viaqr_rfm";
    /**
     * Only these two vendor entries use a different host and an extra path level, so moving the
     * main server base does not move them. The first takes a query and the second takes a path
     * segment.
     */
    public static final String GET_VENDOR_CATEGORIES = "https://bats.nestwell.example/nestwell/apiservices/rfmservices/get_nestwell_rfm_categories?";
    public static final String GET_VENDOR_CATEGORY_DETAILS = "https://bats.nestwell.example/nestwell/apiservices/rfmservices/nestwell_rfm_vendor_details/";
    /**
     * A separate endpoint from GET_VANILLA_TICKETS_FOR_RFM at the top, on the same host and
     * prefix; moving one does not move the other.
     */
    public static final String GET_VANILLA_COMPLETED_TICKETS_FOR_RFM = "https://www.nestwell.example/webservice/get_ticket_for_rfm_last_sevendays";
}
