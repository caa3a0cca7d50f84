/*
 * Tests the network layer against the test backend that AppTest provides as `backend`. Facade
 * calls go through a CommonAsyncTask chosen by method name and DTO type, while RestClient's form
 * post, multipart and GET requests are called directly. The call helper makes the asynchronous
 * task blocking: it captures the listener's object in a one-element array and polls a flag through
 * AppDriver.await. Assertions check both the parsed DTO or DownloadResponse and what the backend
 * recorded, read through backend.data(). The indexes used (first user, first intercom message,
 * last comment) therefore depend on the contents of that data.
 */
package rensanex.resident.com.coho_rfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rensanex.resident.com.coho_rfm.custom.utils.CommonAsyncTask;
import rensanex.resident.com.coho_rfm.model.requestdto.LoginRequestDTO;
import rensanex.resident.com.coho_rfm.model.response.DownloadResponse;
import rensanex.resident.com.coho_rfm.model.responsedto.LoginResponseDTO;
import rensanex.resident.com.coho_rfm.model.responsedto.SplashResponseDTO;
import rensanex.resident.com.coho_rfm.network.RestClient;
import rensanex.resident.com.coho_rfm.request.RequestProcessorFacade;
import rensanex.resident.com.coho_rfm.utilities.URLConstants;

/**
 * The network layer. RequestProcessorFacade as the screens call it (a CommonAsyncTask by
 * method name and DTO type), then RestClient's three kinds of request, against the backend
 * replacement.
 */
public class NetworkTest extends AppTest {

    /**
     * These are the apiStatus values the DTOs carry. SUCCESS means a response came back and was
     * parsed, even when the server refused with status "false". FAIL means the request itself
     * failed, as when the backend is down.
     */
    private static final String SUCCESS = "@coho_member_details-rfm:request_success";
    private static final String FAIL = "@coho_member_details-rfm:request_fail";

    /** Runs a facade method as the screens do and waits for the result handed to the listener. */
    private Object call(String method, Class<?> type, Object request) {
        // One-element arrays let the lambda write its results, since captured locals must be
        // effectively final.
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        // The request id 1 is passed to the task, but this listener ignores it and keeps only the
        // object.
        CommonAsyncTask task = new CommonAsyncTask(AppDriver.app(), (requestId, object) -> {
            // The result is stored before done is set, so once the wait ends result[0] already
            // holds what the listener received.
            result[0] = object;
            done[0] = true;
        }, 1);
        // Both settings must be made before execute: they tell the task which facade method to run
        // and what type the request object has.
        task.setRequestName(method);
        task.setRequestDTOType(type);
        task.execute(request);
        AppDriver.await(() -> done[0]);
        return result[0];
    }

    /** Whether the backend has USER (rfm 501, the first user of its data) logged in. */
    private boolean loggedIn() {
        // Reads the server's record rather than the app's state, so it shows whether the backend
        // itself accepted the login.
        return backend.data().getAsJsonArray("users").get(0).getAsJsonObject().get("logged_in").getAsBoolean();
    }

    @Test
    public void goodLoginReturnsTheSessionAndTrackingKeys() {
        LoginResponseDTO login = (LoginResponseDTO) call(RequestProcessorFacade.USER_LOGIN_REQUEST_METHOD_NAME,
                LoginRequestDTO.class, new LoginRequestDTO(USER, PASSWORD, DEVICE));

        assertEquals(SUCCESS, login.getApiStatus());
        // status is the server's answer as the string "true" or "false". It is separate from
        // apiStatus, which only says whether the call got a response.
        assertEquals("true", login.getStatus());
        assertEquals("Ravi Kumar", login.getName());
        assertEquals("501", login.getRfmid());
        assertEquals("101", login.getCohoid());
        assertEquals("CoHo Green Park", login.getCoho());
        assertEquals("150", login.getGeo_fence_radius());
        // The tracking keys arrive nested inside the login response with their own apiStatus, and
        // they are tied to the same rfm id, 501.
        assertEquals(SUCCESS, login.getHypertrackKeysResponseDTO().getApiStatus());
        assertEquals("501", login.getHypertrackKeysResponseDTO().getUser_unique_id());
        assertTrue(loggedIn());
    }

    @Test
    public void wrongPasswordGetsTheServersRefusal() {
        // Only the password differs from the good login. The call still succeeds, so the refusal
        // shows only in status and message.
        LoginResponseDTO login = (LoginResponseDTO) call(RequestProcessorFacade.USER_LOGIN_REQUEST_METHOD_NAME,
                LoginRequestDTO.class, new LoginRequestDTO(USER, "green@124", DEVICE));

        assertEquals(SUCCESS, login.getApiStatus());
        assertEquals("false", login.getStatus());
        assertEquals("Invalid user name or password.", login.getMessage());
        assertFalse(loggedIn());
    }

    @Test
    public void splashCallTellsKnownFromUnknownDevices() {
        // The splash request takes the bare device id as its request object, so its DTO type is
        // String.
        SplashResponseDTO known = (SplashResponseDTO) call(RequestProcessorFacade.USER_SPLASH_REQUEST_METHOD_NAME,
                String.class, DEVICE);
        assertEquals("true", known.getStatus());
        assertEquals("1234", known.getDevice_id_pwd());
        assertEquals("Ravi Kumar", known.getName());

        // This is a device id the backend has no record of.
        SplashResponseDTO unknown = (SplashResponseDTO) call(RequestProcessorFacade.USER_SPLASH_REQUEST_METHOD_NAME,
                String.class, "RFM-DEV-9999");
        assertEquals(SUCCESS, unknown.getApiStatus());
        assertEquals("false", unknown.getStatus());
        assertEquals("This device is not registered. Please share its device id with the admin.",
                unknown.getMessage());
        // Unknown devices get no unlock password, so there is nothing for the app to store.
        assertNull(unknown.getDevice_id_pwd());
    }

    @Test
    public void serverDownMarksTheCallFailed() throws Exception {
        backendDown();
        LoginResponseDTO login = (LoginResponseDTO) call(RequestProcessorFacade.USER_LOGIN_REQUEST_METHOD_NAME,
                LoginRequestDTO.class, new LoginRequestDTO(USER, PASSWORD, DEVICE));
        // With no server, the listener still receives a LoginResponseDTO marked FAIL rather than
        // null; otherwise this getter call would throw.
        assertEquals(FAIL, login.getApiStatus());
    }

    @Test
    public void formPostSendsItsPairsEncodedAndLeavesOutNullValues() {
        // The values include the reserved characters &, = and %, plus a non-ASCII rupee sign, and
        // they must arrive unchanged. The null-valued pair must be dropped rather than sent.
        List<NameValuePair> pairs = Arrays.asList(new BasicNameValuePair("rfmid", "501"),
                new BasicNameValuePair("message", "Tap & geyser = 100% fixed, ₹ 250"),
                new BasicNameValuePair("unset", null));

        DownloadResponse response = RestClient.getInstance()
                .makeHttpFormPostRequest(URLConstants.SEND_IN_APP_INTERCOM_VIA_SERVER, pairs);

        // A code of 0 is what these tests expect on success. Compare the 404 that a failed GET
        // carries at the end of this file.
        assertEquals(0, response.getResponseCode());
        assertTrue(response.getdownloadResponse().contains("Message sent"));
        // Index 0 assumes no intercom message existed before this test sent one.
        JsonObject sent = backend.data().getAsJsonArray("intercom_messages").get(0).getAsJsonObject();
        assertEquals("501", sent.get("rfmid").getAsString());
        assertEquals("Tap & geyser = 100% fixed, ₹ 250", sent.get("message").getAsString());
        assertFalse(sent.has("unset"));
    }

    @Test
    public void multipartSendsTextPartsAndTheFile() throws Exception {
        File photo = File.createTempFile("leak", ".jpg");
        // The file's contents are a known text, so they can be compared after being fetched back
        // from the server.
        Files.write(photo.toPath(), "photo bytes".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> text = new HashMap<>();
        text.put("tcktid", "1006");
        text.put("rfmid", "501");
        text.put("comment", "Router reset – working");
        text.put("unset", null);
        Map<String, String> files = new HashMap<>();
        // The file part is named "f" and is given by absolute path; RestClient reads the file from
        // disk.
        files.put("f", photo.getAbsolutePath());

        DownloadResponse response = RestClient.getInstance()
                .makeGenericHttpMultiPartRequest(URLConstants.UPDATE_COMMENTS_TEXTS, text, files);

        assertEquals(0, response.getResponseCode());
        var comments = backend.data().getAsJsonArray("comments");
        // The last entry is read because the new comment is appended after the comments already in
        // the backend's data.
        JsonObject comment = comments.get(comments.size() - 1).getAsJsonObject();
        // The backend stores the ticket under its own field name, tkid, and resolves rfmid 501 to
        // the user's name.
        assertEquals("1006", comment.get("tkid").getAsString());
        assertEquals("Ravi Kumar", comment.get("user").getAsString());
        assertEquals("Router reset – working", comment.get("text").getAsString());
        String image = comment.get("img").getAsString();
        // The expected stored path is built from the temp file's name, so it differs from run to
        // run.
        assertEquals("/files/upload-1-" + photo.getName(), image);
        // Fetching the upload back through backend.url() plus the stored path proves the file's
        // bytes arrived intact.
        assertEquals("photo bytes", RestClient.getInstance().makeHttpGetRequest(backend.url() + image)
                .getdownloadResponse());
    }

    @Test
    public void getSendsItsQueryAndOnlyA200BodyCounts() {
        // The query is appended directly to the URL constant, so the constant must already end
        // where a query can start. coho_id=102 selects one property's move-ins.
        DownloadResponse response = RestClient.getInstance()
                .makeHttpGetRequest(URLConstants.GET_DAILY_MOVEIN_TICKETS + "coho_id=102");

        assertEquals(0, response.getResponseCode());
        // MI9101 must be present and MI9001 absent, which shows the backend filtered the list by
        // coho_id.
        assertTrue(response.getdownloadResponse().contains("MI9101"));
        assertFalse(response.getdownloadResponse().contains("MI9001"));

        DownloadResponse missing = RestClient.getInstance().makeHttpGetRequest(backend.url() + "/files/none.png");
        assertEquals(404, missing.getResponseCode());
        // A non-200 answer keeps its status code but yields an empty body, not the server's error
        // page.
        assertEquals("", missing.getdownloadResponse());
    }
}
