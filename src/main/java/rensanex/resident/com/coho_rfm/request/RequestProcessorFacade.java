/*
 * Sends the app's requests to its server and turns the JSON replies into response objects. Callers
 * get the one shared instance from getInstance and call one method per endpoint. Each method reads
 * fields from its request argument and builds form pairs, a multipart map of text and files, or a
 * GET query string. It passes that to RestClient, which returns a DownloadResponse. Except for the
 * Boolean-returning message method, a response code of 0 leads to parsing the body with a fresh
 * CustomJacksonObjectMapper into the method's response type and stamping it with the success
 * status string; any other code, or a parse error, returns an object carrying the fail status
 * instead. userLoginRequest chains a second keys request, the upload methods delete their local
 * files after a parsed reply, and the two geofence log senders run private workers on an
 * AsyncTask.
 */
package rensanex.resident.com.coho_rfm.request;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import rensanex.resident.com.coho_rfm.controller.CustomJacksonObjectMapper;
import rensanex.resident.com.coho_rfm.model.requestdto.GeoFenceExceptionLogsRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.GeoFenceStatusLogsRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.GetMoveInOutCheckListRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.LoginRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.MIMOGetMoveInChecksRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.MIMOGetMoveOutChecksRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.MIMOSaveMoveInOutRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.MarkMoveInOutCompleteRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.MoveInOutRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.ReportIssueViaScanRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.ResetPasswordRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.SaveMoveInOutCheckListRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.SaveTransactionPicRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.SendDeviceGCMIDRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.SendIntercomDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.SendLogOutStatusRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.UpdateCmntRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.UpdateVanillaTicketRequestDTO;
import rensanex.resident.com.coho_rfm.model.requestdto.VanillaTicketRequestDTO;
import rensanex.resident.com.coho_rfm.model.response.DownloadResponse;
import rensanex.resident.com.coho_rfm.model.responsedto.GeoFenceLogsResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.GetAssetDetailsResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.GetCommentsResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.GetMoveInOutCheckListResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.HypertrackKeysResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.LoginResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.MarkMoveInOutCompleteResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.MoveInOutResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.ReportIssueViaScanResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.ResetPasswordResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.SaveMoveInOutCheckListResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.SaveTransactionPicResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.SelectMemberResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.SendDeviceGCMIDResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.SendLogOutStatusResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.SplashResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.UpdateCmntResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.UpdateVanillaTicketResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.VanillaTicketResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.CheckResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetMIMOMoveInMainChecksResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetMoveInMainSubKYCChecksResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetMoveInTicketsResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetMoveOutMainChecksResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.GetPrePostMoveInChecksResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.SaveMIMOMoveInCheckRequestDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.SaveMoveInCheckList;
import rensanex.resident.com.coho_rfm.model.responsedto.mimo.SaveMoveInExtraChecksResponsDTO;
import rensanex.resident.com.coho_rfm.network.RestClient;
import rensanex.resident.com.coho_rfm.utilities.URLConstants;
import rensanex.resident.com.coho_rfm.utilities.Utility;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps no per-request fields: every method works only from its argument and locals, and builds a
 * new parameter list or map and a new mapper on each call. The calling thread waits inside each
 * network method until RestClient hands back its DownloadResponse. In most methods only the JSON
 * parse step sits inside a try, so anything thrown while reading the request object or sending
 * leaves the method and reaches the caller.
 */
public class RequestProcessorFacade {

    /**
     * Log tag for every Log.i call in this class; getName gives the fully qualified class name, so
     * the tag carries the package path as well.
     */
    private final String TAG = RequestProcessorFacade.class.getName();
    /**
     * Set by getInstance on its first call and never cleared, so every later call returns this
     * same object.
     */
    private static RequestProcessorFacade instance;
    /**
     * Each value equals the name of a public method of this class. SAVE_MOVE_IN_CHECKLIST_METHOD_NAME and
     * SAVE_PRE_POST_MOVE_IN_CHECKS_METHOD_NAME hold the same string, which names two
     * saveMoveInCheckList overloads. Those overloads differ only in parameter type, and the same
     * holds for the two saveMoveOutCheckList overloads. The string alone therefore does not pick
     * one overload; the argument type does.
     */
    public final static String USER_LOGIN_REQUEST_METHOD_NAME = "userLoginRequest";
    /**
     * Names sendIntercomInAppMessageViaServer, the only request method here that returns a Boolean
     * instead of a response object with an apiStatus.
     */
    public final static String SEND_INTERCOM_IN_APP_MESSAGE_METHOD_NAME = "sendIntercomInAppMessageViaServer";
    public final static String UPDATE_DEVICE_ID_TO_SERVER_METHOD_NAME = "updateDeviceIDToServer";
    public final static String USER_SPLASH_REQUEST_METHOD_NAME = "userSplashRequest";
    public final static String RESET_PASSWORD_REQUEST_METHOD_NAME = "resetPassword";
    public final static String GET_VANILLA_TICKETS_METHOD_NAME = "getVanillaTickets";
    public final static String GET_VANILLA_COMPLETED_TICKETS_METHOD_NAME = "getVanillaCompletedTickets";
    public final static String UPDATE_VANILLA_TICKET_METHOD_NAME = "updateVanillaTicketStatus";
    public final static String SEND_LOG_OUT_STATUS_METHOD_NAME = "sendLogOutStatusToServer";
    public final static String GET_TICKET_COMMENTS_METHOD_NAME = "getTicketComments";
    public final static String UPDATE_TICKET_COMMENTS_METHOD_NAME = "updateTicketComments";
    public final static String GET_MOVEINS_METHOD_NAME = "getMoveIns";
    public final static String GET_MOVEOUTS_METHOD_NAME = "getMoveOuts";
    public final static String REPORT_ISSUE_VIA_SCAN_METHOD_NAME = "reportIssueViaScan";
    public final static String GET_ASSET_DETAILS_METHOD_NAME = "getAssetDetails";
    public final static String GET_COHO_MEMBERS_METHOD_NAME = "getCoHoMemberList";
    public final static String GET_MOVE_IN_CHECKLIST_METHOD_NAME = "getMoveInCheckList";
    public final static String SAVE_MOVE_IN_CHECKLIST_METHOD_NAME = "saveMoveInCheckList";
    public final static String MARK_MOVE_IN_COMPLETE_METHOD_NAME = "markMoveInComplete";
    public final static String GET_MOVE_OUT_CHECKLIST_METHOD_NAME = "getMoveOutCheckList";
    /**
     * Of the two methods this string names, the one taking SaveMoveInOutCheckListRequestDTO sends
     * multipart with room images to SAVE_MOVE_OUT_CHECKLIST. The one taking SaveMoveInCheckList
     * sends an indexed checks form to SAVE_MOVEOUT_CHECKLIST.
     */
    public final static String SAVE_PRE_POST_MOVE_OUT_CHECKS_METHOD_NAME = "saveMoveOutCheckList";
    public final static String MARK_MOVE_OUT_COMPLETE_METHOD_NAME = "markMoveOutComplete";
    /**
     * This constant and GET_MOVE_OUT_TICKETS_DAILY_METHOD_NAME name methods that both return
     * GetMoveInTicketsResponseDTO and build the same coho_id query; only the base URL differs.
     */
    public final static String GET_MOVE_IN_TICKETS_DAILY_METHOD_NAME = "getMoveInDailyTickets";
    public final static String GET_MOVE_IN_MAIN_CHECKS_METHOD_NAME = "getMoveInMainChecks";
    public final static String SAVE_MOVE_IN_MAIN_EXTRA_CHECKS_METHOD_NAME = "saveMoveInMainExtraChecks";
    /**
     * This constant and the next one name methods that both parse into
     * GetPrePostMoveInChecksResponseDTO and send no query; they differ only in the GET URL they
     * call.
     */
    public final static String GET_PRE_POST_MOVE_IN_CHECKS_METHOD_NAME = "getPrePostMoveInCheckList";
    public final static String GET_PRE_POST_MOVE_OUT_CHECKS_METHOD_NAME = "getPrePostMoveOutCheckList";
    /**
     * The saveMoveInCheckList overload taking SaveMoveInCheckList posts an indexed checks form to
     * SAVE_MOVEIN_CHECKLIST. The overload taking SaveMoveInOutCheckListRequestDTO posts multipart
     * with images to SAVE_MOVE_IN_CHECKLIST.
     */
    public final static String SAVE_PRE_POST_MOVE_IN_CHECKS_METHOD_NAME = "saveMoveInCheckList";
    public final static String GET_MOVE_OUT_TICKETS_DAILY_METHOD_NAME = "getMoveOutDailyTickets";
    /**
     * Names saveMoveOutMainExtraChecks, which posts to SAVE_MOVE_OUT_KYC_CHECKS_NEW and takes a
     * SaveMIMOMoveInCheckRequestDTO, not the MIMOSaveMoveInOutRequestDTO its move-in counterpart
     * takes.
     */
    public final static String SAVE_MOVE_OUT_MAIN_EXTRA_CHECKS_METHOD_NAME = "saveMoveOutMainExtraChecks";
    public final static String GET_MOVE_OUT_MAIN_CHECKS_METHOD_NAME = "getMoveOutMainChecks";
    /**
     * Lacks the _METHOD_NAME suffix, but its value is still the name of a method in this class.
     * getMoveInPaymentChecks and the two geofence log senders have no constant at all.
     */
    public static final String SAVE_MOVE_IN_PAYMENT_TRANSACTION_PIC = "saveTransactionPaymentPic";

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private RequestProcessorFacade() {
    }

    /**
     * A plain null test with no lock: the first call creates the instance and stores it, and later
     * calls return the stored one.
     */
    public static RequestProcessorFacade getInstance() {
        if (instance == null) {
            instance = new RequestProcessorFacade();
        }
        return instance;
    }

    /**
     * Posts the device id and gcmid to UPDATE_DEVICE_ID_TO_SERVER and returns the parsed
     * SendDeviceGCMIDResponseDTO. Nearly every method below repeats this flow: build parameters,
     * send through RestClient, parse on code 0, stamp apiStatus, and otherwise fall back to the
     * default-constructed DTO marked as failed.
     */
    public SendDeviceGCMIDResponseDTO updateDeviceIDToServer(SendDeviceGCMIDRequestDTO sendDeviceGCMIDRequestDTO) {
        Log.i(TAG, "upSendDeviceGCMIDRequestDTO: " + sendDeviceGCMIDRequestDTO);
        // The caller gets this default object back whenever parsing does not succeed; on success
        // readValue replaces it with a new instance.
        SendDeviceGCMIDResponseDTO updateDeviceIDResponseDTO = new SendDeviceGCMIDResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        // The StringBuilder only wraps the constant; nothing is appended to it, unlike the GET
        // methods that add a query string.
        StringBuilder urlString = new StringBuilder(URLConstants.UPDATE_DEVICE_ID_TO_SERVER);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // Values go in exactly as returned, without the empty-string prefix that other methods
        // use, so a null getter result reaches BasicNameValuePair as null rather than as the text
        // null.
        formParams.add(new BasicNameValuePair("deviceid", sendDeviceGCMIDRequestDTO.getDeviceID()));
        formParams.add(new BasicNameValuePair("gcmid", sendDeviceGCMIDRequestDTO.getGcmid()));

        // The call returns only once RestClient has a DownloadResponse. Its body is logged before
        // the code is checked, so failed replies are logged too.
        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        // A response code of 0 is the only value treated as success; any other code skips parsing
        // entirely.
        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            // A new mapper is made per call, and only when there is a body to parse.
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                // If readValue throws, the assignment never happens and the variable still holds
                // the default DTO from the top of the method, which the catch blocks then mark as
                // failed.
                updateDeviceIDResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SendDeviceGCMIDResponseDTO.class);
                // The client sets this status after parsing. It records that the reply was read,
                // not any result the server reported for the operation itself.
                updateDeviceIDResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "updateDeviceIDResponseDTO: " + updateDeviceIDResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                // JsonParseException and JsonMappingException both extend IOException in Jackson,
                // so their catch clauses must come before the IOException clause or the code would
                // not compile. All three clauses end the same way, with the fail status.
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                updateDeviceIDResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                updateDeviceIDResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                // Catches any remaining read failure from readValue that is neither a parse nor a
                // mapping error.
                Log.i(TAG, "IOException: " + e.getMessage());
                updateDeviceIDResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            // No parsing on this path: the caller sees an empty DTO whose only field set here is
            // the fail status.
            updateDeviceIDResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return updateDeviceIDResponseDTO;
    }

    /**
     * Posts only the device id to COHO_RFM_SPLASH_API and returns the parsed SplashResponseDTO,
     * using the same code-0, parse and stamp steps as updateDeviceIDToServer.
     */
    public SplashResponseDTO userSplashRequest(String deviceID) {
        Log.i(TAG, "deviceid: " + deviceID);
        SplashResponseDTO splashResponseDTO = new SplashResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.COHO_RFM_SPLASH_API);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // Prefixing with an empty string turns the argument into text, so a null deviceID is sent
        // as the four letters null instead of failing here.
        formParams.add(new BasicNameValuePair("deviceid", "" + deviceID));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                splashResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SplashResponseDTO.class);
                splashResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "splashResponseDTO: " + splashResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                splashResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                splashResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                splashResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            splashResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return splashResponseDTO;
    }

    /**
     * Posts the user name, old password and new password to RESET_USER_PASSWORD. A success status
     * only means the reply parsed as ResetPasswordResponseDTO; whether the password changed is
     * left to fields inside that object.
     */
    public ResetPasswordResponseDTO resetPassword(ResetPasswordRequestDTO resetPasswordRequestDTO) {
        Log.i(TAG, "resetPasswordRequestDTO: " + resetPasswordRequestDTO);
        ResetPasswordResponseDTO resetPasswordResponseDTO = new ResetPasswordResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.RESET_USER_PASSWORD);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // These three getters are passed without the empty-string prefix, so null values reach
        // BasicNameValuePair unchanged.
        formParams.add(new BasicNameValuePair("username", resetPasswordRequestDTO.getUserName()));
        formParams.add(new BasicNameValuePair("oldpwd", resetPasswordRequestDTO.getOldPassword()));
        formParams.add(new BasicNameValuePair("newpwd", resetPasswordRequestDTO.getNewPassword()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                resetPasswordResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), ResetPasswordResponseDTO.class);
                resetPasswordResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "resetPasswordResponseDTO: " + resetPasswordResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                resetPasswordResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                resetPasswordResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                resetPasswordResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            resetPasswordResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return resetPasswordResponseDTO;
    }

    /**
     * Fetches keys from GET_HYPER_TRACK_UNIQUE_KEYS using the login credentials. Its only caller
     * is userLoginRequest, which runs it after the login reply has parsed.
     */
    private HypertrackKeysResponseDTO getHyperTrackResponse(LoginRequestDTO loginRequestDTO) {
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;
        HypertrackKeysResponseDTO    hypertrackKeysResponseDTO = new HypertrackKeysResponseDTO();
        Log.i(TAG, "loginRequestDTO: " + loginRequestDTO);

        StringBuilder urlString = new StringBuilder(URLConstants.GET_HYPER_TRACK_UNIQUE_KEYS);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // Built field for field like the login form, so both requests carry the same deviceid,
        // username and pwd values.
        formParams.add(new BasicNameValuePair("deviceid", "" + loginRequestDTO.getDeviceId()));
        formParams.add(new BasicNameValuePair("username", "" + loginRequestDTO.getMobileNumber()));
        formParams.add(new BasicNameValuePair("pwd", "" + loginRequestDTO.getPassword()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        // A failure here is recorded only on the returned keys DTO; the login result that embeds
        // it keeps its own status.
        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                hypertrackKeysResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), HypertrackKeysResponseDTO.class);
                hypertrackKeysResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "loginResponseDTO: " + hypertrackKeysResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                hypertrackKeysResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                hypertrackKeysResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                hypertrackKeysResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            hypertrackKeysResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return hypertrackKeysResponseDTO;
    }


    /**
     * Posts the credentials to COHO_RFM_LOGIN_API, parses LoginResponseDTO, and on success
     * attaches a separately fetched HypertrackKeysResponseDTO. Callers get one object with two
     * statuses to check: the login's own apiStatus and the apiStatus of the nested keys object.
     */
    public LoginResponseDTO userLoginRequest(LoginRequestDTO loginRequestDTO) {
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;
        LoginResponseDTO    loginResponseDTO = new LoginResponseDTO();
        Log.i(TAG, "loginRequestDTO: " + loginRequestDTO);

        StringBuilder urlString = new StringBuilder(URLConstants.COHO_RFM_LOGIN_API);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("deviceid", "" + loginRequestDTO.getDeviceId()));
        // The mobile number is sent under the form key username; getHyperTrackResponse uses the
        // same mapping.
        formParams.add(new BasicNameValuePair("username", "" + loginRequestDTO.getMobileNumber()));
        formParams.add(new BasicNameValuePair("pwd", "" + loginRequestDTO.getPassword()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                loginResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), LoginResponseDTO.class);
                // Success is stamped before the keys request, so a failed keys request does not
                // turn the login into a failure.
                loginResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                // Runs only on this path: when the login code is not 0 or its body fails to parse,
                // no second request is made and setHypertrackKeysResponseDTO is not called.
                // getHyperTrackResponse catches its own parse errors, so the catch blocks below
                // never see them. An exception thrown from its RestClient call would leave this
                // method.
                loginResponseDTO.setHypertrackKeysResponseDTO(getHyperTrackResponse( loginRequestDTO));
                Log.i(TAG, "loginResponseDTO: " + loginResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                loginResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                loginResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                loginResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            loginResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return loginResponseDTO;
    }

    /**
     * Asks the server to deliver an in-app message with a subject and body to the user given by
     * cohoId, via SEND_IN_APP_INTERCOM_VIA_SERVER. Returns true only when the response code is 0;
     * the reply body is never read or parsed.
     */
    public Boolean sendIntercomInAppMessageViaServer(SendIntercomDTO sendIntercomDTO) {
        // Unlike the other methods, the whole body sits in one try, so every exception, including
        // one from a null argument, becomes a false return.
        try {
            DownloadResponse downloadResponse;

            Log.i(TAG, "SendIntercomDTO: " + sendIntercomDTO);

            StringBuilder urlString = new StringBuilder(URLConstants.SEND_IN_APP_INTERCOM_VIA_SERVER);
            Log.i(TAG, "URL: " + urlString.toString());


            List<NameValuePair> formParams = new ArrayList<NameValuePair>();
            // The cohoId getter is sent under the key user_id. Each value is forced to text, so
            // nulls go out as null.
            formParams.add(new BasicNameValuePair("user_id", "" + sendIntercomDTO.getCohoId()));
            formParams.add(new BasicNameValuePair("subject", "" + sendIntercomDTO.getSubject()));
            formParams.add(new BasicNameValuePair("body", "" + sendIntercomDTO.getBody()));

            downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);

            if (downloadResponse.getResponseCode() == 0) {
                Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
                return true;
            } else {
                Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
                return false;
            }
        } catch (Exception e) {
            // Only the message is logged; the stack trace is dropped.
            Log.i(TAG, "Exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * Posts rfmid, cohoid and rfm_user_type to GET_VANILLA_TICKETS_FOR_RFM and returns the parsed
     * VanillaTicketResponseDTO. getVanillaCompletedTickets sends an identical form to a different
     * URL and returns the same type.
     */
    public VanillaTicketResponseDTO getVanillaTickets(VanillaTicketRequestDTO vanillaTicketRequestDTO) {
        Log.i(TAG, "vanillaTicketRequestDTO: " + vanillaTicketRequestDTO);
        VanillaTicketResponseDTO vanillaTicketResponseDTO = new VanillaTicketResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.GET_VANILLA_TICKETS_FOR_RFM);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // All three values are prefixed with an empty string, so numeric or null getter results
        // are sent as their text form.
        formParams.add(new BasicNameValuePair("rfmid", "" + vanillaTicketRequestDTO.getRfmID()));
        formParams.add(new BasicNameValuePair("cohoid", "" + vanillaTicketRequestDTO.getCohoId()));
        formParams.add(new BasicNameValuePair("rfm_user_type", "" + vanillaTicketRequestDTO.getRfm_user_type()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                vanillaTicketResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), VanillaTicketResponseDTO.class);
                vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "vanillaTicketResponseDTO: " + vanillaTicketResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return vanillaTicketResponseDTO;
    }

    /**
     * Same form and parsing as getVanillaTickets; only the URL constant
     * GET_VANILLA_COMPLETED_TICKETS_FOR_RFM differs.
     */
    public VanillaTicketResponseDTO getVanillaCompletedTickets(VanillaTicketRequestDTO vanillaTicketRequestDTO) {
        Log.i(TAG, "vanillaTicketRequestDTO: " + vanillaTicketRequestDTO);
        VanillaTicketResponseDTO vanillaTicketResponseDTO = new VanillaTicketResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.GET_VANILLA_COMPLETED_TICKETS_FOR_RFM);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("rfmid", "" + vanillaTicketRequestDTO.getRfmID()));
        formParams.add(new BasicNameValuePair("cohoid", "" + vanillaTicketRequestDTO.getCohoId()));
        formParams.add(new BasicNameValuePair("rfm_user_type", "" + vanillaTicketRequestDTO.getRfm_user_type()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                vanillaTicketResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), VanillaTicketResponseDTO.class);
                vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "vanillaTicketResponseDTO: " + vanillaTicketResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            vanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return vanillaTicketResponseDTO;
    }

    /**
     * Posts the ticket id, the new status, and the acting user's id and name to
     * UPDATE_VANILLA_TICKET_STATUS. The status value is sent exactly as the request object holds
     * it; nothing here maps or checks it.
     */
    public UpdateVanillaTicketResponseDTO updateVanillaTicketStatus(UpdateVanillaTicketRequestDTO updateVanillaTicketRequestDTO) {
        Log.i(TAG, "updateVanillaTicketRequestDTO: " + updateVanillaTicketRequestDTO);
        UpdateVanillaTicketResponseDTO updateVanillaTicketResponseDTO = new UpdateVanillaTicketResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.UPDATE_VANILLA_TICKET_STATUS);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // The ticket id goes under the key tkid here, while getTicketComments and
        // updateTicketComments use tcktid for their ticket id.
        formParams.add(new BasicNameValuePair("tkid", "" + updateVanillaTicketRequestDTO.getTkid()));
        formParams.add(new BasicNameValuePair("tkstatus", "" + updateVanillaTicketRequestDTO.getTkstatus()));
        formParams.add(new BasicNameValuePair("rfmid", "" + updateVanillaTicketRequestDTO.getRfmid()));
        formParams.add(new BasicNameValuePair("rfmname", "" + updateVanillaTicketRequestDTO.getRfmname()));


        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                updateVanillaTicketResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), UpdateVanillaTicketResponseDTO.class);
                updateVanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "updateVanillaTicketResponseDTO: " + updateVanillaTicketResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                updateVanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                updateVanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                updateVanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            updateVanillaTicketResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return updateVanillaTicketResponseDTO;
    }

    /**
     * Posts six fields describing the user and device that are logging out to SEND_LOG_OUT_STATUS,
     * and returns the parsed SendLogOutStatusResponseDTO.
     */
    public SendLogOutStatusResponseDTO sendLogOutStatusToServer(SendLogOutStatusRequestDTO sendLogOutStatusRequestDTO) {
        Log.i(TAG, "sendLogOutStatusRequestDTO: " + sendLogOutStatusRequestDTO);
        SendLogOutStatusResponseDTO sendLogOutStatusResponseDTO = new SendLogOutStatusResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.SEND_LOG_OUT_STATUS);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("cohoid", "" + sendLogOutStatusRequestDTO.getCohoid()));
        // getCoho is sent under the key coho_member_details.
        formParams.add(new BasicNameValuePair("coho_member_details", "" + sendLogOutStatusRequestDTO.getCoho()));
        formParams.add(new BasicNameValuePair("rfmid", "" + sendLogOutStatusRequestDTO.getRfmid()));
        formParams.add(new BasicNameValuePair("name", "" + sendLogOutStatusRequestDTO.getName()));
        // The photo getter's value is sent as text in a form field; no file is uploaded here,
        // unlike in the multipart methods.
        formParams.add(new BasicNameValuePair("photo", "" + sendLogOutStatusRequestDTO.getPhoto()));
        formParams.add(new BasicNameValuePair("deviceid", "" + sendLogOutStatusRequestDTO.getDeviceid()));


        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                sendLogOutStatusResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SendLogOutStatusResponseDTO.class);
                sendLogOutStatusResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "SendLogOutStatusResponseDTO: " + sendLogOutStatusResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                sendLogOutStatusResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                sendLogOutStatusResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                sendLogOutStatusResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            sendLogOutStatusResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return sendLogOutStatusResponseDTO;
    }

    /**
     * Posts a single ticket id to GET_TICKET_COMMENTS and returns the parsed
     * GetCommentsResponseDTO.
     */
    public GetCommentsResponseDTO getTicketComments(String ticketID) {
        Log.i(TAG, "ticketID: " + ticketID);
        GetCommentsResponseDTO getCommentsResponseDTO = new GetCommentsResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.GET_TICKET_COMMENTS);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // The ticket id is forced to text, so a null ticketID is sent as null rather than
        // throwing.
        formParams.add(new BasicNameValuePair("tcktid", "" + ticketID));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getCommentsResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetCommentsResponseDTO.class);
                getCommentsResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getCommentsResponseDTO: " + getCommentsResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getCommentsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getCommentsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getCommentsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getCommentsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getCommentsResponseDTO;
    }

    /**
     * Sends a comment, optionally with one attached file, to UPDATE_COMMENTS_TEXTS as a multipart
     * request, and deletes the local file once the reply parses.
     */
    public UpdateCmntResponseDTO updateTicketComments(UpdateCmntRequestDTO updateCmntTxtRequestDTO) {
        Log.i(TAG, "updateCmntTxtRequestDTO: " + updateCmntTxtRequestDTO);
        UpdateCmntResponseDTO updateCmntResponseDTO = new UpdateCmntResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.UPDATE_COMMENTS_TEXTS);
        Log.i(TAG, "URL: " + urlString.toString());

        // Text values go into an Object map exactly as the getters return them, with no text
        // conversion. How non-String or null values are written is left to RestClient.
        Map<String, Object> textDataMap = new HashMap<String, Object>();
        textDataMap.put("tcktid", updateCmntTxtRequestDTO.getTcktid());
        textDataMap.put("comment", updateCmntTxtRequestDTO.getComment());
        textDataMap.put("rfmid", updateCmntTxtRequestDTO.getRfmid());

        Map<String, String> fileDataMap = new HashMap<String, String>();
        // The file part is optional: with no file the file map stays empty and only the three text
        // parts are sent.
        if (updateCmntTxtRequestDTO.getFile() != null) {
            String filePath = updateCmntTxtRequestDTO.getFile().getAbsolutePath();
            // The part name is f, and the map holds the absolute path, not the File object.
            fileDataMap.put("f", filePath);
        }
        // The same multipart call serves reportIssueViaScan, the two multipart checklist saves and
        // saveTransactionPaymentPic.
        downloadResponse = RestClient.getInstance().makeGenericHttpMultiPartRequest(urlString.toString(), textDataMap, fileDataMap);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                updateCmntResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), UpdateCmntResponseDTO.class);
                updateCmntResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "updateCmntImgRequestDTO: " + updateCmntResponseDTO);
                // Deletion happens only after a successful parse; a non-zero code or a parse error
                // leaves the file on disk. The call runs even when no file was attached, so
                // Utility.deleteFile receives whatever getFile returns, including null.
                Utility.deleteFile(updateCmntTxtRequestDTO.getFile());
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                updateCmntResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                updateCmntResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                updateCmntResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            updateCmntResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return updateCmntResponseDTO;
    }

    /**
     * Posts the coho id to GET_MOVE_IN_MEMBERS and returns MoveInOutResponseDTO. getMoveOuts makes
     * the same request to GET_MOVE_OUT_MEMBERS and returns the same type.
     */
    public MoveInOutResponseDTO getMoveIns(MoveInOutRequestDTO moveInOutRequestDTO) {
        Log.i(TAG, "moveInOutRequestDTO: " + moveInOutRequestDTO);
        MoveInOutResponseDTO moveInOutResponseDTO = new MoveInOutResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.GET_MOVE_IN_MEMBERS);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // Only cohoid is read from the request object. The empty-string prefix sends a null id as
        // the text null.
        formParams.add(new BasicNameValuePair("cohoid", "" + moveInOutRequestDTO.getCohoid()));


        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                moveInOutResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), MoveInOutResponseDTO.class);
                moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "moveInOutResponseDTO: " + moveInOutResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return moveInOutResponseDTO;
    }

    /**
     * Mirror of getMoveIns that differs only in the URL constant.
     */
    public MoveInOutResponseDTO getMoveOuts(MoveInOutRequestDTO moveInOutRequestDTO) {
        Log.i(TAG, "moveInOutRequestDTO: " + moveInOutRequestDTO);
        MoveInOutResponseDTO moveInOutResponseDTO = new MoveInOutResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.GET_MOVE_OUT_MEMBERS);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("cohoid", "" + moveInOutRequestDTO.getCohoid()));


        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                moveInOutResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), MoveInOutResponseDTO.class);
                moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "moveInOutResponseDTO: " + moveInOutResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            moveInOutResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return moveInOutResponseDTO;
    }

    /**
     * Creates an issue report for a scanned asset by sending twelve text fields to
     * REPORT_ISSUE_VIA_SCAN as a multipart request with no files.
     */
    public ReportIssueViaScanResponseDTO reportIssueViaScan(ReportIssueViaScanRequestDTO reportIssueViaScanRequestDTO) {
        Log.i(TAG, "reportIssueViaScanRequestDTO: " + reportIssueViaScanRequestDTO);
        ReportIssueViaScanResponseDTO reportIssueViaScanResponseDTO = new ReportIssueViaScanResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.REPORT_ISSUE_VIA_SCAN);
        Log.i(TAG, "URL: " + urlString.toString());



        // Every value is prefixed with an empty string, so the map holds only Strings and a null
        // getter becomes the text null. updateTicketComments, by contrast, puts raw values.
        Map<String, Object> textDataMap = new HashMap<String, Object>();
        textDataMap.put("rfmid", "" + reportIssueViaScanRequestDTO.getRfmid());
        textDataMap.put("assetid", "" + reportIssueViaScanRequestDTO.getAssetid());
        textDataMap.put("coho_id", "" + reportIssueViaScanRequestDTO.getCoho_id());
        textDataMap.put("description", "" + reportIssueViaScanRequestDTO.getDescription());
        textDataMap.put("vid", "" + reportIssueViaScanRequestDTO.getVid());
        textDataMap.put("pid", "" + reportIssueViaScanRequestDTO.getPid());
        textDataMap.put("subcategory", "" + reportIssueViaScanRequestDTO.getSubcategory());
        textDataMap.put("roomid", "" + reportIssueViaScanRequestDTO.getRoomid());
        textDataMap.put("roomno", "" + reportIssueViaScanRequestDTO.getRoomno());
        textDataMap.put("roomtype", "" + reportIssueViaScanRequestDTO.getRoomtype());
        // catid and subcatid are sent alongside subcategory. All three come straight from the
        // request object, and nothing here checks that they agree.
        textDataMap.put("catid", "" + reportIssueViaScanRequestDTO.getCatId());
        textDataMap.put("subcatid", "" + reportIssueViaScanRequestDTO.getSubCatId());

        // The file map is empty but is still passed, so the request is sent through the multipart
        // call rather than the form POST used elsewhere.
        Map<String, String> fileDataMap = new HashMap<String, String>();
        downloadResponse = RestClient.getInstance().makeGenericHttpMultiPartRequest(urlString.toString(), textDataMap, fileDataMap);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                reportIssueViaScanResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), ReportIssueViaScanResponseDTO.class);
                reportIssueViaScanResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "reportIssueViaScanRequestDTO: " + reportIssueViaScanResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                reportIssueViaScanResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                reportIssueViaScanResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                reportIssueViaScanResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            reportIssueViaScanResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return reportIssueViaScanResponseDTO;
    }

    /**
     * Posts one asset id to GET_ASSET_DETAILS and returns the parsed GetAssetDetailsResponseDTO.
     * The id is taken as a String and sent as given, with null becoming the text null.
     */
    public GetAssetDetailsResponseDTO getAssetDetails(String assetidString) {
        Log.i(TAG, "assetId: " + assetidString);
        GetAssetDetailsResponseDTO getAssetDetailsResponseDTO = new GetAssetDetailsResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.GET_ASSET_DETAILS);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("assetid", "" + assetidString));


        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getAssetDetailsResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetAssetDetailsResponseDTO.class);
                getAssetDetailsResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getAssetDetailsResponseDTO: " + getAssetDetailsResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getAssetDetailsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getAssetDetailsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getAssetDetailsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getAssetDetailsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getAssetDetailsResponseDTO;
    }

    /**
     * Fetches the member list from SELECT_COHO_MEMBER with a form POST and returns
     * SelectMemberResponseDTO.
     */
    public SelectMemberResponseDTO getCoHoMemberList(String assetidString) {
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.SELECT_COHO_MEMBER);
        Log.i(TAG, "URL: " + urlString.toString());
        SelectMemberResponseDTO selectMemberResponseDTO = new SelectMemberResponseDTO();



        // Nothing is added to this list, so the POST carries an empty form body.
        List<NameValuePair> formParams = new ArrayList<NameValuePair>();


        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                selectMemberResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SelectMemberResponseDTO.class);
                selectMemberResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "selectMemberResponseDTO: " + selectMemberResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                selectMemberResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                selectMemberResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                selectMemberResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            selectMemberResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return selectMemberResponseDTO;
    }

    /**
     * Posts uid, coho_id and moveindate to GET_MOVE_IN_CHECKLIST. getMoveOutCheckList takes the
     * same request type but sends moveoutdate instead, so each method reads only the date for its
     * own direction.
     */
    public GetMoveInOutCheckListResponseDTO getMoveInCheckList(GetMoveInOutCheckListRequestDTO getMoveInCheckListRequestDTO) {
        Log.i(TAG, "getMoveInCheckListRequestDTO: " + getMoveInCheckListRequestDTO);
        GetMoveInOutCheckListResponseDTO getMoveInCheckListResponseDTO = new GetMoveInOutCheckListResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.GET_MOVE_IN_CHECKLIST);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("uid", "" + getMoveInCheckListRequestDTO.getUid()));
        formParams.add(new BasicNameValuePair("coho_id", "" + getMoveInCheckListRequestDTO.getCoho_id()));
        // The date is sent as the text the request object holds; nothing here formats or parses
        // it.
        formParams.add(new BasicNameValuePair("moveindate", "" + getMoveInCheckListRequestDTO.getMoveindate()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getMoveInCheckListResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetMoveInOutCheckListResponseDTO.class);
                getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInCheckListResponseDTO: " + getMoveInCheckListResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getMoveInCheckListResponseDTO;
    }

    /**
     * Saves a move-in checklist with up to three room photos as a multipart request to
     * SAVE_MOVE_IN_CHECKLIST, then deletes the photos once the reply parses. The overload that
     * takes SaveMoveInCheckList is a separate, form-based save.
     */
    public SaveMoveInOutCheckListResponseDTO saveMoveInCheckList(SaveMoveInOutCheckListRequestDTO saveMoveInCheckListRequestDTO) {
        Log.i(TAG, "saveMoveInCheckListRequestDTO: " + saveMoveInCheckListRequestDTO);
        SaveMoveInOutCheckListResponseDTO saveMoveInCheckListResponseDTO = new SaveMoveInOutCheckListResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.SAVE_MOVE_IN_CHECKLIST);
        Log.i(TAG, "URL: " + urlString.toString());


        Map<String, Object> textDataMap = new HashMap<String, Object>();
        // blank ids and dates are left out of the request
        if (!TextUtils.isEmpty(saveMoveInCheckListRequestDTO.getUid()))
            textDataMap.put("uid", saveMoveInCheckListRequestDTO.getUid());

        // Both dates are checked here even though this is the move-in save, so a caller that fills
        // moveoutdate sends it too. Example: uid U1, moveoutdate null and moveindate set give the
        // keys uid and moveindate only.
        if (!TextUtils.isEmpty(saveMoveInCheckListRequestDTO.getMoveoutdate()))
            textDataMap.put("moveoutdate", saveMoveInCheckListRequestDTO.getMoveoutdate());

        if (!TextUtils.isEmpty(saveMoveInCheckListRequestDTO.getMoveindate()))
            textDataMap.put("moveindate", saveMoveInCheckListRequestDTO.getMoveindate());


        // coho_id and checklist skip the blank check, so these two keys are always in the map,
        // even when their values are null.
        textDataMap.put("coho_id", saveMoveInCheckListRequestDTO.getCoho_id());
        // checklist is passed as the getter returns it; whatever structure it has is written out
        // by RestClient, not serialized here.
        textDataMap.put("checklist", saveMoveInCheckListRequestDTO.getChecklist());


        Map<String, String> fileDataMap = new HashMap<String, String>();
        // Each image is handled on its own: with only roomImage2 set, the file map holds just
        // room_image_2 and the other two part names are not sent.
        if (saveMoveInCheckListRequestDTO.getRoomImage1() != null) {
            String filePath = saveMoveInCheckListRequestDTO.getRoomImage1().getAbsolutePath();
            fileDataMap.put("room_image_1", filePath);
        }
        if (saveMoveInCheckListRequestDTO.getRoomImage2() != null) {
            String filePath = saveMoveInCheckListRequestDTO.getRoomImage2().getAbsolutePath();
            fileDataMap.put("room_image_2", filePath);
        }
        if (saveMoveInCheckListRequestDTO.getRoomImage3() != null) {
            String filePath = saveMoveInCheckListRequestDTO.getRoomImage3().getAbsolutePath();
            fileDataMap.put("room_image_3", filePath);
        }
        // Both maps go into one multipart request. With no images, the request still goes out with
        // only the text parts.
        downloadResponse = RestClient.getInstance().makeGenericHttpMultiPartRequest(urlString.toString(), textDataMap, fileDataMap);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                saveMoveInCheckListResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SaveMoveInOutCheckListResponseDTO.class);
                saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "saveMoveInCheckListResponseDTO: " + saveMoveInCheckListResponseDTO);
                // All three deletes run after a parsed reply, including for images that were null.
                // On a non-zero code or a parse error the photos stay on disk.
                Utility.deleteFile(saveMoveInCheckListRequestDTO.getRoomImage1());
                Utility.deleteFile(saveMoveInCheckListRequestDTO.getRoomImage2());
                Utility.deleteFile(saveMoveInCheckListRequestDTO.getRoomImage3());
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return saveMoveInCheckListResponseDTO;
    }

    /**
     * Posts five fields to MARK_MOVE_IN_COMPLETE and returns MarkMoveInOutCompleteResponseDTO.
     * markMoveOutComplete uses the same request and response types but sends moveoutdate in place
     * of moveindate.
     */
    public MarkMoveInOutCompleteResponseDTO markMoveInComplete(MarkMoveInOutCompleteRequestDTO markMoveInCompleteRequestDTO) {
        Log.i(TAG, "markMoveInCompleteRequestDTO: " + markMoveInCompleteRequestDTO);
        MarkMoveInOutCompleteResponseDTO markMoveInCompleteResponseDTO = new MarkMoveInOutCompleteResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.MARK_MOVE_IN_COMPLETE);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("uid", "" + markMoveInCompleteRequestDTO.getUid()));
        formParams.add(new BasicNameValuePair("moveindate", "" + markMoveInCompleteRequestDTO.getMoveindate()));
        // mem_id, mem_name and mem_email come from the same request object as uid. All values are
        // converted to text, so nulls go out as null.
        formParams.add(new BasicNameValuePair("mem_id", "" + markMoveInCompleteRequestDTO.getMem_id()));
        formParams.add(new BasicNameValuePair("mem_name", "" + markMoveInCompleteRequestDTO.getMem_name()));
        formParams.add(new BasicNameValuePair("mem_email", "" + markMoveInCompleteRequestDTO.getMem_email()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                markMoveInCompleteResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), MarkMoveInOutCompleteResponseDTO.class);
                markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "markMoveInCompleteResponseDTO: " + markMoveInCompleteResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return markMoveInCompleteResponseDTO;
    }

    /**
     * Same request shape as getMoveInCheckList, but posts to GET_MOVE_OUT_CHECKLIST and reads
     * moveoutdate. A request object that holds only moveindate therefore sends the text null for
     * the date.
     */
    public GetMoveInOutCheckListResponseDTO getMoveOutCheckList(GetMoveInOutCheckListRequestDTO getMoveInCheckListRequestDTO) {
        Log.i(TAG, "getMoveInCheckListRequestDTO: " + getMoveInCheckListRequestDTO);
        GetMoveInOutCheckListResponseDTO getMoveInCheckListResponseDTO = new GetMoveInOutCheckListResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.GET_MOVE_OUT_CHECKLIST);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("uid", "" + getMoveInCheckListRequestDTO.getUid()));
        formParams.add(new BasicNameValuePair("coho_id", "" + getMoveInCheckListRequestDTO.getCoho_id()));
        formParams.add(new BasicNameValuePair("moveoutdate", "" + getMoveInCheckListRequestDTO.getMoveoutdate()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getMoveInCheckListResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetMoveInOutCheckListResponseDTO.class);
                getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInCheckListResponseDTO: " + getMoveInCheckListResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getMoveInCheckListResponseDTO;
    }

    /**
     * Multipart move-out save. It matches the multipart saveMoveInCheckList in fields, image
     * handling and deletion, but posts to SAVE_MOVE_OUT_CHECKLIST.
     */
    public SaveMoveInOutCheckListResponseDTO saveMoveOutCheckList(SaveMoveInOutCheckListRequestDTO saveMoveInCheckListRequestDTO) {
        Log.i(TAG, "saveMoveInCheckListRequestDTO: " + saveMoveInCheckListRequestDTO);
        SaveMoveInOutCheckListResponseDTO saveMoveInCheckListResponseDTO = new SaveMoveInOutCheckListResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.SAVE_MOVE_OUT_CHECKLIST);
        Log.i(TAG, "URL: " + urlString.toString());

        Map<String, Object> textDataMap = new HashMap<String, Object>();
        // blank ids and dates are left out of the request
        if (!TextUtils.isEmpty(saveMoveInCheckListRequestDTO.getUid()))
            textDataMap.put("uid", saveMoveInCheckListRequestDTO.getUid());

        // As in the move-in save, both dates are checked and sent when non-blank; nothing here
        // limits the move-out save to moveoutdate.
        if (!TextUtils.isEmpty(saveMoveInCheckListRequestDTO.getMoveoutdate()))
            textDataMap.put("moveoutdate", saveMoveInCheckListRequestDTO.getMoveoutdate());

        if (!TextUtils.isEmpty(saveMoveInCheckListRequestDTO.getMoveindate()))
            textDataMap.put("moveindate", saveMoveInCheckListRequestDTO.getMoveindate());


        // As in the move-in save, these two keys are always put, with no blank check.
        textDataMap.put("coho_id", saveMoveInCheckListRequestDTO.getCoho_id());
        textDataMap.put("checklist", saveMoveInCheckListRequestDTO.getChecklist());


        Map<String, String> fileDataMap = new HashMap<String, String>();
        // Photos use the same part names as the move-in save, room_image_1 to room_image_3, each
        // added only when its file is non-null.
        if (saveMoveInCheckListRequestDTO.getRoomImage1() != null) {
            String filePath = saveMoveInCheckListRequestDTO.getRoomImage1().getAbsolutePath();
            fileDataMap.put("room_image_1", filePath);
        }
        if (saveMoveInCheckListRequestDTO.getRoomImage2() != null) {
            String filePath = saveMoveInCheckListRequestDTO.getRoomImage2().getAbsolutePath();
            fileDataMap.put("room_image_2", filePath);
        }
        if (saveMoveInCheckListRequestDTO.getRoomImage3() != null) {
            String filePath = saveMoveInCheckListRequestDTO.getRoomImage3().getAbsolutePath();
            fileDataMap.put("room_image_3", filePath);
        }

        downloadResponse = RestClient.getInstance().makeGenericHttpMultiPartRequest(urlString.toString(), textDataMap, fileDataMap);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                saveMoveInCheckListResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SaveMoveInOutCheckListResponseDTO.class);
                saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "saveMoveInCheckListResponseDTO: " + saveMoveInCheckListResponseDTO);
                // Photos are deleted only on this success path, after the reply has parsed.
                Utility.deleteFile(saveMoveInCheckListRequestDTO.getRoomImage1());
                Utility.deleteFile(saveMoveInCheckListRequestDTO.getRoomImage2());
                Utility.deleteFile(saveMoveInCheckListRequestDTO.getRoomImage3());
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            saveMoveInCheckListResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return saveMoveInCheckListResponseDTO;
    }

    /**
     * Posts uid, moveoutdate, and the member's id, name and email to MARK_MOVE_OUT_COMPLETE, and
     * parses the reply into the same type markMoveInComplete uses.
     */
    public MarkMoveInOutCompleteResponseDTO markMoveOutComplete(MarkMoveInOutCompleteRequestDTO markMoveInCompleteRequestDTO) {
        Log.i(TAG, "markMoveInCompleteRequestDTO: " + markMoveInCompleteRequestDTO);
        MarkMoveInOutCompleteResponseDTO markMoveInCompleteResponseDTO = new MarkMoveInOutCompleteResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.MARK_MOVE_OUT_COMPLETE);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("uid", "" + markMoveInCompleteRequestDTO.getUid()));
        formParams.add(new BasicNameValuePair("moveoutdate", "" + markMoveInCompleteRequestDTO.getMoveoutdate()));
        formParams.add(new BasicNameValuePair("mem_id", "" + markMoveInCompleteRequestDTO.getMem_id()));
        formParams.add(new BasicNameValuePair("mem_name", "" + markMoveInCompleteRequestDTO.getMem_name()));
        formParams.add(new BasicNameValuePair("mem_email", "" + markMoveInCompleteRequestDTO.getMem_email()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                markMoveInCompleteResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), MarkMoveInOutCompleteResponseDTO.class);
                markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "markMoveInCompleteResponseDTO: " + markMoveInCompleteResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            markMoveInCompleteResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return markMoveInCompleteResponseDTO;
    }

    /**
     * Fetches the daily move-in tickets for a coho id with a GET to GET_DAILY_MOVEIN_TICKETS and
     * returns GetMoveInTicketsResponseDTO.
     */
    public GetMoveInTicketsResponseDTO getMoveInDailyTickets(String cohoid) {
        Log.i(TAG, "coho_id: " + cohoid);
        GetMoveInTicketsResponseDTO getMoveInTicketsResponseResponseDTO = new GetMoveInTicketsResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder builder = new StringBuilder(URLConstants.GET_DAILY_MOVEIN_TICKETS);
        // The URL is logged before the query is appended, so the log shows only the base address.
        Log.i(TAG, "URL: " + builder.toString());
        // No separator is added before coho_id, so the URL constant must already end where a
        // parameter can begin. Only spaces are escaped: cohoid CH 01 becomes coho_id=CH%2001,
        // while characters such as & or # pass through unchanged. A null cohoid throws at replace
        // before any request is made.
        builder.append("coho_id").append("=").append("" + cohoid.replace(" ", "%20"));

        // A plain GET with the query in the URL and no form body.
        downloadResponse = RestClient.getInstance().makeHttpGetRequest(builder.toString());
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getMoveInTicketsResponseResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetMoveInTicketsResponseDTO.class);
                getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInTicketsResponseResponseDTO: " + getMoveInTicketsResponseResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getMoveInTicketsResponseResponseDTO;
    }

    /**
     * Fetches the main move-in checks for one user and ticket with a GET to
     * GET_MOVE_IN_KYC_CHECKS_NEW and returns GetMIMOMoveInMainChecksResponseDTO.
     */
    public GetMIMOMoveInMainChecksResponseDTO getMoveInMainChecks(MIMOGetMoveInChecksRequestDTO mimoGetMoveInChecksRequestDTO) {
        Log.i(TAG, "mimoGetMoveInChecksRequestDTO: " + mimoGetMoveInChecksRequestDTO);
        GetMIMOMoveInMainChecksResponseDTO getMoveInMainChecksResponseDTO = new GetMIMOMoveInMainChecksResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder builder = new StringBuilder(URLConstants.GET_MOVE_IN_KYC_CHECKS_NEW);
        Log.i(TAG, "URL: " + builder.toString());
        // user_id is appended straight after the base URL and tckid after an &, each with spaces
        // turned into %20. Example: user id U 7 and ticket T9 give user_id=U%207&tckid=T9.
        builder.append("user_id").append("=").append("" + mimoGetMoveInChecksRequestDTO.getUserId().replace(" ", "%20"));
        // A null ticket id throws at replace here, and a null user id throws on the line before,
        // in both cases before any request is sent.
        builder.append("&").append("tckid").append("=").append("" + mimoGetMoveInChecksRequestDTO.getTicketId().replace(" ", "%20"));

        downloadResponse = RestClient.getInstance().makeHttpGetRequest(builder.toString());
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getMoveInMainChecksResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetMIMOMoveInMainChecksResponseDTO.class);
                getMoveInMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInMainChecksResponseDTO: " + getMoveInMainChecksResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getMoveInMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getMoveInMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getMoveInMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getMoveInMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getMoveInMainChecksResponseDTO;
    }

    /**
     * Fetches payment checks for one user by GET from GET_MOVE_IN_PAYMENT_CHECKS_NEW and parses
     * them into GetMoveInMainSubKYCChecksResponseDTO.
     */
    public GetMoveInMainSubKYCChecksResponseDTO getMoveInPaymentChecks(String userId) {
        Log.i(TAG, "userID: " + userId);
        GetMoveInMainSubKYCChecksResponseDTO moveInPaymentChecksResponseDTO = new GetMoveInMainSubKYCChecksResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder builder = new StringBuilder(URLConstants.GET_MOVE_IN_PAYMENT_CHECKS_NEW);
        Log.i(TAG, "URL: " + builder.toString());
        // Builds the query the same way as getMoveInDailyTickets, with user_id as the only
        // parameter. A null userId throws here.
        builder.append("user_id").append("=").append("" + userId.replace(" ", "%20"));

        downloadResponse = RestClient.getInstance().makeHttpGetRequest(builder.toString());
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                moveInPaymentChecksResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetMoveInMainSubKYCChecksResponseDTO.class);
                moveInPaymentChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "moveInPaymentChecksResponseDTO: " + moveInPaymentChecksResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                moveInPaymentChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                moveInPaymentChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                moveInPaymentChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            moveInPaymentChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return moveInPaymentChecksResponseDTO;
    }

    /**
     * Posts a user's move-in extra checks (biometric, photographs and id) to
     * SAVE_MOVEIN_MAIN_EXTRA_CHECKS. It returns SaveMoveInExtraChecksResponsDTO, the response type
     * that all the MIMO save methods share.
     */
    public SaveMoveInExtraChecksResponsDTO saveMoveInMainExtraChecks(MIMOSaveMoveInOutRequestDTO mimoSaveMoveInOutRequestDTO) {
        Log.i(TAG, "mimoSaveMoveInOutRequestDTO: " + mimoSaveMoveInOutRequestDTO);
        SaveMoveInExtraChecksResponsDTO saveMoveInExtraChecksResponsDTO = new SaveMoveInExtraChecksResponsDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.SAVE_MOVEIN_MAIN_EXTRA_CHECKS);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("user_id", mimoSaveMoveInOutRequestDTO.getUserId()));
        formParams.add(new BasicNameValuePair("biometric", mimoSaveMoveInOutRequestDTO.getBiometric()));
        // getPhotos is sent under the key photographs. None of these four values gets the
        // empty-string prefix, so nulls reach BasicNameValuePair unchanged.
        formParams.add(new BasicNameValuePair("photographs", mimoSaveMoveInOutRequestDTO.getPhotos()));
        formParams.add(new BasicNameValuePair("id", mimoSaveMoveInOutRequestDTO.getId()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                saveMoveInExtraChecksResponsDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SaveMoveInExtraChecksResponsDTO.class);
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInTicketsResponseResponseDTO: " + saveMoveInExtraChecksResponsDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return saveMoveInExtraChecksResponsDTO;
    }

    /**
     * Fetches the pre/post move-in checklist by GET from GET_MOVE_IN_CHECKLIST_NEW and returns
     * GetPrePostMoveInChecksResponseDTO.
     */
    public GetPrePostMoveInChecksResponseDTO getPrePostMoveInCheckList(String cohoId) {
        Log.i(TAG, "cohoID: " + cohoId);
        GetPrePostMoveInChecksResponseDTO getPrePostMoveInChecksResponseDTO = new GetPrePostMoveInChecksResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        // The base URL is used as is; nothing is appended before the request, so the logged URL is
        // exactly the one requested.
        StringBuilder builder = new StringBuilder(URLConstants.GET_MOVE_IN_CHECKLIST_NEW);


        Log.i(TAG, "URL: " + builder.toString());

        downloadResponse = RestClient.getInstance().makeHttpGetRequest(builder.toString());
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getPrePostMoveInChecksResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetPrePostMoveInChecksResponseDTO.class);
                getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInMainChecksResponseDTO: " + getPrePostMoveInChecksResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getPrePostMoveInChecksResponseDTO;
    }

    /**
     * Saves answered move-in checks as an indexed form POST to SAVE_MOVEIN_CHECKLIST. Each
     * non-null check becomes three fields, optid, cstatus and comment, under the index checks[n],
     * and the reply parses into SaveMoveInExtraChecksResponsDTO.
     */
    public SaveMoveInExtraChecksResponsDTO saveMoveInCheckList(SaveMoveInCheckList saveMoveInCheckList) {
        Log.i(TAG, "saveMoveInCheckList: " + saveMoveInCheckList);
        SaveMoveInExtraChecksResponsDTO saveMoveInExtraChecksResponsDTO = new SaveMoveInExtraChecksResponsDTO();
        DownloadResponse downloadResponse = null;
        CustomJacksonObjectMapper jacksonObjectMapper = null;

        StringBuilder urlString = new StringBuilder(URLConstants.SAVE_MOVEIN_CHECKLIST);


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // rtype, user_id and tckid come first in the form and are passed without text conversion.
        formParams.add(new BasicNameValuePair("rtype", saveMoveInCheckList.getrType()));
        formParams.add(new BasicNameValuePair("user_id", saveMoveInCheckList.getUserId()));
        formParams.add(new BasicNameValuePair("tckid", saveMoveInCheckList.getTicketId()));

        // non-null checks are numbered from 0 in the form keys
        int count = -1;
        // Indices follow the iteration order of the collection that getCheckResponseDTOSet
        // returns. A null collection throws here, before any request.
        for (CheckResponseDTO checkResponseDTO : saveMoveInCheckList.getCheckResponseDTOSet()) {
            if (checkResponseDTO != null) {
                // count starts at -1 and rises only for non-null entries, so null entries leave no
                // gaps. Example: entries A, null, B become checks[0] and checks[1], with B at
                // index 1, not 2.
                ++count;
                // All three key names share the same index. The second non-null check, for
                // example, yields checks[1][optid], checks[1][cstatus] and checks[1][comment].
                String checkIdName = "checks[" + count + "][optid]";
                String checkDeclineReasonName = "checks[" + count + "][cstatus]";
                String checkCommentName = "checks[" + count + "][comment]";

                formParams.add(new BasicNameValuePair(checkIdName, checkResponseDTO.getCheckId()));
                String status = "";
                // The status is derived, not stored: an empty or null decline reason means OK and
                // anything else means NOTOK. Example: reason broken latch gives cstatus NOTOK and
                // comment broken latch; an empty reason gives cstatus OK.
                if (TextUtils.isEmpty(checkResponseDTO.getCheckDeclineReason())) {
                    status = "OK";
                } else {
                    status = "NOTOK";
                }
                formParams.add(new BasicNameValuePair(checkDeclineReasonName, status));
                // The comment is sent for every check, OK ones included, and there it carries the
                // empty or null reason as is.
                formParams.add(new BasicNameValuePair(checkCommentName, checkResponseDTO.getCheckDeclineReason()));
            }
        }

        // The URL is logged only after the form is built, unlike most methods, which log it right
        // away.
        Log.i(TAG, "URL: " + urlString.toString());

        // All check fields share one flat list after the three leading fields. A list with n
        // non-null checks therefore posts 3 + 3n pairs; four checks give 15.
        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                saveMoveInExtraChecksResponsDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SaveMoveInExtraChecksResponsDTO.class);
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "updateDeviceIDResponseDTO: " + saveMoveInExtraChecksResponsDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return saveMoveInExtraChecksResponsDTO;
    }

    /**
     * Move-out counterpart of getMoveInDailyTickets: it builds the same coho_id query and returns
     * the same response type, but sends the GET to GET_DAILY_MOVEOUT_TICKETS.
     */
    public GetMoveInTicketsResponseDTO getMoveOutDailyTickets(String cohoid) {
        Log.i(TAG, "coho_id: " + cohoid);
        GetMoveInTicketsResponseDTO getMoveInTicketsResponseResponseDTO = new GetMoveInTicketsResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder builder = new StringBuilder(URLConstants.GET_DAILY_MOVEOUT_TICKETS);
        Log.i(TAG, "URL: " + builder.toString());
        // Spaces in cohoid become %20 and nothing else is escaped. A null cohoid throws before the
        // request.
        builder.append("coho_id").append("=").append("" + cohoid.replace(" ", "%20"));

        downloadResponse = RestClient.getInstance().makeHttpGetRequest(builder.toString());
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getMoveInTicketsResponseResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetMoveInTicketsResponseDTO.class);
                getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInTicketsResponseResponseDTO: " + getMoveInTicketsResponseResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getMoveInTicketsResponseResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getMoveInTicketsResponseResponseDTO;
    }

    /**
     * Fetches the main move-out checks for a user and ticket by GET from
     * GET_MOVE_OUT_KYC_CHECKS_NEW and returns GetMoveOutMainChecksResponseDTO. It builds user_id
     * and tckid exactly as getMoveInMainChecks does.
     */
    public GetMoveOutMainChecksResponseDTO getMoveOutMainChecks(MIMOGetMoveOutChecksRequestDTO mimoGetMoveOutChecksRequestDTO) {
        Log.i(TAG, "mimoGetMoveOutChecksRequestDTO: " + mimoGetMoveOutChecksRequestDTO);
        GetMoveOutMainChecksResponseDTO getMoveOutMainChecksResponseDTO = new GetMoveOutMainChecksResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder builder = new StringBuilder(URLConstants.GET_MOVE_OUT_KYC_CHECKS_NEW);
        Log.i(TAG, "URL: " + builder.toString());
        builder.append("user_id").append("=").append("" + mimoGetMoveOutChecksRequestDTO.getUserId().replace(" ", "%20"));
        // tckid follows user_id after an &, with spaces escaped as %20. A null ticket id throws
        // here before any request.
        builder.append("&").append("tckid").append("=").append("" + mimoGetMoveOutChecksRequestDTO.getTicketId().replace(" ", "%20"));

        downloadResponse = RestClient.getInstance().makeHttpGetRequest(builder.toString());
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getMoveOutMainChecksResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetMoveOutMainChecksResponseDTO.class);
                getMoveOutMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInMainChecksResponseDTO: " + getMoveOutMainChecksResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getMoveOutMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getMoveOutMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getMoveOutMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getMoveOutMainChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getMoveOutMainChecksResponseDTO;
    }

    /**
     * Posts six move-out fields to SAVE_MOVE_OUT_KYC_CHECKS_NEW and parses the reply into
     * SaveMoveInExtraChecksResponsDTO. Its argument type, SaveMIMOMoveInCheckRequestDTO, comes
     * from the responsedto.mimo package.
     */
    public SaveMoveInExtraChecksResponsDTO saveMoveOutMainExtraChecks(SaveMIMOMoveInCheckRequestDTO mimoSaveMoveInOutRequestDTO) {
        Log.i(TAG, "mimoSaveMoveInOutRequestDTO: " + mimoSaveMoveInOutRequestDTO);
        SaveMoveInExtraChecksResponsDTO saveMoveInExtraChecksResponsDTO = new SaveMoveInExtraChecksResponsDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.SAVE_MOVE_OUT_KYC_CHECKS_NEW);
        Log.i(TAG, "URL: " + urlString.toString());


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // user_id and id come first. Like the fields after them, they are passed without the
        // empty-string prefix, so nulls reach BasicNameValuePair unchanged.
        formParams.add(new BasicNameValuePair("user_id", mimoSaveMoveInOutRequestDTO.getUser_id()));
        formParams.add(new BasicNameValuePair("id", mimoSaveMoveInOutRequestDTO.getId()));
        // keyshandover, bedready, housekeeping and biometricremoved are sent exactly as the
        // getters return them, so the request object decides their format.
        formParams.add(new BasicNameValuePair("keyshandover", mimoSaveMoveInOutRequestDTO.getKeyshandover()));
        formParams.add(new BasicNameValuePair("bedready", mimoSaveMoveInOutRequestDTO.getBedready()));
        formParams.add(new BasicNameValuePair("housekeeping", mimoSaveMoveInOutRequestDTO.getHousekeeping()));
        formParams.add(new BasicNameValuePair("biometricremoved", mimoSaveMoveInOutRequestDTO.getBiometricremoved()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                saveMoveInExtraChecksResponsDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SaveMoveInExtraChecksResponsDTO.class);
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInTicketsResponseResponseDTO: " + saveMoveInExtraChecksResponsDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return saveMoveInExtraChecksResponsDTO;
    }

    /**
     * Move-out counterpart of getPrePostMoveInCheckList: a GET to GET_MOVE_OUT_CHECKLIST_NEW with
     * no query, parsed into the same GetPrePostMoveInChecksResponseDTO type.
     */
    public GetPrePostMoveInChecksResponseDTO getPrePostMoveOutCheckList(String cohoId) {
        Log.i(TAG, "cohoID: " + cohoId);
        GetPrePostMoveInChecksResponseDTO getPrePostMoveInChecksResponseDTO = new GetPrePostMoveInChecksResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        // Nothing is appended, so the logged URL is the one requested.
        StringBuilder builder = new StringBuilder(URLConstants.GET_MOVE_OUT_CHECKLIST_NEW);

        Log.i(TAG, "URL: " + builder.toString());

        downloadResponse = RestClient.getInstance().makeHttpGetRequest(builder.toString());
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                getPrePostMoveInChecksResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GetPrePostMoveInChecksResponseDTO.class);
                getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "getMoveInMainChecksResponseDTO: " + getPrePostMoveInChecksResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            getPrePostMoveInChecksResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return getPrePostMoveInChecksResponseDTO;
    }

    /**
     * Form-based move-out checks save. It builds the same indexed checks fields as the
     * SaveMoveInCheckList overload of saveMoveInCheckList, but posts to SAVE_MOVEOUT_CHECKLIST.
     */
    public SaveMoveInExtraChecksResponsDTO saveMoveOutCheckList(SaveMoveInCheckList saveMoveInCheckList) {
        Log.i(TAG, "saveMoveInCheckList: " + saveMoveInCheckList);
        SaveMoveInExtraChecksResponsDTO saveMoveInExtraChecksResponsDTO = new SaveMoveInExtraChecksResponsDTO();
        DownloadResponse downloadResponse = null;
        CustomJacksonObjectMapper jacksonObjectMapper = null;

        StringBuilder urlString = new StringBuilder(URLConstants.SAVE_MOVEOUT_CHECKLIST);


        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("rtype", saveMoveInCheckList.getrType()));
        formParams.add(new BasicNameValuePair("user_id", saveMoveInCheckList.getUserId()));
        formParams.add(new BasicNameValuePair("tckid", saveMoveInCheckList.getTicketId()));

        // non-null checks are numbered from 0 in the form keys
        int count = -1;
        // Nulls are skipped and the remaining checks are numbered from 0 in iteration order,
        // exactly as in the move-in form save; a null collection throws here.
        for (CheckResponseDTO checkResponseDTO : saveMoveInCheckList.getCheckResponseDTOSet()) {
            if (checkResponseDTO != null) {
                ++count;
                String checkIdName = "checks[" + count + "][optid]";
                String checkDeclineReasonName = "checks[" + count + "][cstatus]";
                String checkCommentName = "checks[" + count + "][comment]";

                formParams.add(new BasicNameValuePair(checkIdName, checkResponseDTO.getCheckId()));
                String status = "";
                // cstatus is OK when the decline reason is empty or null and NOTOK otherwise; the
                // reason itself is still sent as the comment.
                if (TextUtils.isEmpty(checkResponseDTO.getCheckDeclineReason())) {
                    status = "OK";
                } else {
                    status = "NOTOK";
                }
                formParams.add(new BasicNameValuePair(checkDeclineReasonName, status));
                formParams.add(new BasicNameValuePair(checkCommentName, checkResponseDTO.getCheckDeclineReason()));
            }
        }

        // With n non-null checks the form holds 3 + 3n pairs by the time the request is sent.
        Log.i(TAG, "URL: " + urlString.toString());
        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                saveMoveInExtraChecksResponsDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SaveMoveInExtraChecksResponsDTO.class);
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "updateDeviceIDResponseDTO: " + saveMoveInExtraChecksResponsDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            saveMoveInExtraChecksResponsDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }

        return saveMoveInExtraChecksResponsDTO;
    }

    /**
     * Uploads a payment transaction photo with the user id to
     * SAVE_MOVE_IN_TRANSACTION_PIC_FOR_PAYMENT as a multipart request, and deletes the local photo
     * once the reply parses.
     */
    public SaveTransactionPicResponseDTO saveTransactionPaymentPic(SaveTransactionPicRequestDTO saveTransactionPicRequestDTO) {
        Log.i(TAG, "saveTransactionPicRequestDTO: " + saveTransactionPicRequestDTO);
        SaveTransactionPicResponseDTO saveTransactionPicResponseDTO = new SaveTransactionPicResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.SAVE_MOVE_IN_TRANSACTION_PIC_FOR_PAYMENT);
        Log.i(TAG, "URL: " + urlString.toString());

        Map<String, Object> textDataMap = new HashMap<String, Object>();

        // user_id is the only text part and is put as the getter returns it, with no text
        // conversion.
        textDataMap.put("user_id", saveTransactionPicRequestDTO.getUser_id());


        Map<String, String> fileDataMap = new HashMap<String, String>();
        // With no photo the file map stays empty and only user_id is sent, under the part name
        // transactionpic when present.
        if (saveTransactionPicRequestDTO.getTransactionpic() != null) {
            String filePath = saveTransactionPicRequestDTO.getTransactionpic().getAbsolutePath();
            fileDataMap.put("transactionpic", filePath);
        }

        downloadResponse = RestClient.getInstance().makeGenericHttpMultiPartRequest(urlString.toString(), textDataMap, fileDataMap);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                saveTransactionPicResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), SaveTransactionPicResponseDTO.class);
                saveTransactionPicResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "updateCmntImgRequestDTO: " + saveTransactionPicResponseDTO);
                // The photo is deleted only on this path, after a parsed reply; a non-zero code or
                // a parse error leaves it on disk.
                Utility.deleteFile(saveTransactionPicRequestDTO.getTransactionpic());
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                saveTransactionPicResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                saveTransactionPicResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                saveTransactionPicResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            saveTransactionPicResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return saveTransactionPicResponseDTO;
    }

    /**
     * Sends a geofence status log without blocking the caller: the post and the parse run in an
     * AsyncTask, and the result is discarded. The argument is final so the anonymous task can read
     * it.
     */
    public void sendGenFenceStatusLogsToServer(final GeoFenceStatusLogsRequestDTO geoFenceStatusLogsRequestDTO) {
        // A new AsyncTask is created for each call. On Android, execute is meant to be called from
        // the main thread, and doInBackground then runs on a worker thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The returned GeoFenceLogsResponseDTO is ignored, so a fail status still
                    // yields true; false comes only from an exception.
                    updateGeoFenceStatusLogs(geoFenceStatusLogsRequestDTO);
                    return true;
                } catch (Exception e) {
                    // Any exception, including one from a null argument or from inside RestClient,
                    // is swallowed without logging.
                    return false;
                }
            }

            // Empty body, so nothing happens on the main thread when the task ends.
            @Override
            protected void onPostExecute(Boolean aBoolean) {
            }
        }.execute(null, null, null);
    }

    /**
     * Same fire-and-forget pattern as sendGenFenceStatusLogsToServer, running
     * updateGeoFenceExceptionLogs in the background. execute passes three null Void parameters,
     * which doInBackground ignores.
     */
    public void sendGenFenceExceptionLogsToServer(final GeoFenceExceptionLogsRequestDTO geoFenceExceptionLogsRequestDTO) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // As with the status logs, only an exception makes the task return false; a
                    // fail status goes unnoticed.
                    updateGeoFenceExceptionLogs(geoFenceExceptionLogsRequestDTO);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
            }
        }.execute(null, null, null);
    }

    /**
     * Background worker for sendGenFenceStatusLogsToServer. It posts the coho id, rfm id,
     * position, distance and fence status to UPDATE_GEOFENCE_STATUS_LOGS and returns the parsed
     * GeoFenceLogsResponseDTO, which its caller discards.
     */
    private GeoFenceLogsResponseDTO updateGeoFenceStatusLogs(GeoFenceStatusLogsRequestDTO geoFenceStatusLogsRequestDTO) {
        Log.i(TAG, "geoFenceStatusLogsRequestDTO: " + geoFenceStatusLogsRequestDTO);
        GeoFenceLogsResponseDTO geoFenceLogsResponseDTO = new GeoFenceLogsResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.UPDATE_GEOFENCE_STATUS_LOGS);
        Log.i(TAG, "URL: " + urlString.toString());

        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("coho_id", geoFenceStatusLogsRequestDTO.getCohoId()));
        formParams.add(new BasicNameValuePair("rfm_id", geoFenceStatusLogsRequestDTO.getRfmId()));
        // Latitude, longitude and distance are sent as the getters return them; nothing here
        // converts or rounds them.
        formParams.add(new BasicNameValuePair("latitude", geoFenceStatusLogsRequestDTO.getLatitude()));
        formParams.add(new BasicNameValuePair("longitude", geoFenceStatusLogsRequestDTO.getLongitude()));
        formParams.add(new BasicNameValuePair("distance", geoFenceStatusLogsRequestDTO.getDistance()));
        // The fence status is passed as the request object holds it; nothing here checks it
        // against any set of values.
        formParams.add(new BasicNameValuePair("fence_status", geoFenceStatusLogsRequestDTO.getFenceStatus()));

        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                geoFenceLogsResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GeoFenceLogsResponseDTO.class);
                geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "resetPasswordResponseDTO: " + geoFenceLogsResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return geoFenceLogsResponseDTO;
    }

    /**
     * Background worker for sendGenFenceExceptionLogsToServer. It posts the coho id, type and
     * value to UPDATE_GEOFENCE_EXCEPTION_LOGS and parses the reply into the same
     * GeoFenceLogsResponseDTO type as the status logs.
     */
    private GeoFenceLogsResponseDTO updateGeoFenceExceptionLogs(GeoFenceExceptionLogsRequestDTO geoFenceExceptionLogsRequestDTO) {
        Log.i(TAG, "geoFenceExceptionLogsRequestDTO: " + geoFenceExceptionLogsRequestDTO);
        GeoFenceLogsResponseDTO geoFenceLogsResponseDTO = new GeoFenceLogsResponseDTO();
        DownloadResponse downloadResponse;
        CustomJacksonObjectMapper jacksonObjectMapper;

        StringBuilder urlString = new StringBuilder(URLConstants.UPDATE_GEOFENCE_EXCEPTION_LOGS);
        Log.i(TAG, "URL: " + urlString.toString());

        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("coho_id", geoFenceExceptionLogsRequestDTO.getCoho_id()));
        // type and value are taken straight from the request object as a free-form pair; nothing
        // here checks their contents.
        formParams.add(new BasicNameValuePair("type", geoFenceExceptionLogsRequestDTO.getType()));
        formParams.add(new BasicNameValuePair("value", geoFenceExceptionLogsRequestDTO.getValue()));


        downloadResponse = RestClient.getInstance().makeHttpFormPostRequest(urlString.toString(), formParams);
        Log.i(TAG, "DownloadResponse: " + downloadResponse.getdownloadResponse());

        if (downloadResponse.getResponseCode() == 0) {
            Log.i(TAG, "In APIResponse.API_RESPONSE_SUCCESS");
            jacksonObjectMapper = new CustomJacksonObjectMapper();
            try {
                geoFenceLogsResponseDTO = jacksonObjectMapper.readValue(downloadResponse.getdownloadResponse(), GeoFenceLogsResponseDTO.class);
                geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_success");
                Log.i(TAG, "resetPasswordResponseDTO: " + geoFenceLogsResponseDTO);
            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                Log.i(TAG, "JsonParseException: " + e.getMessage());
                geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (JsonMappingException e) {
                Log.i(TAG, "JsonMappingException: " + e.getMessage());
                geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            } catch (IOException e) {
                Log.i(TAG, "IOException: " + e.getMessage());
                geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
            }
        } else {
            Log.i(TAG, "Out of APIResponse.API_RESPONSE_SUCCESS");
            geoFenceLogsResponseDTO.setApiStatus("@coho_member_details-rfm:request_fail");
        }
        return geoFenceLogsResponseDTO;
    }

}
