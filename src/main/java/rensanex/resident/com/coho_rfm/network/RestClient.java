package rensanex.resident.com.coho_rfm.network;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import rensanex.resident.com.coho_rfm.model.response.DownloadResponse;

/**
 * Makes the app's HTTP calls over HttpURLConnection. Every call returns a DownloadResponse whose
 * response code is 0 only when the server answered HTTP 200 and its body was read; otherwise it
 * holds the HTTP status, or -1 when no answer came.
 * When the system property coho.backend.url is set (e.g. "http://127.0.0.1:8080"), it replaces
 * the scheme and host of every URL; the path and query stay.
 */
public class RestClient {

    private static final String TAG = RestClient.class.getName();
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static RestClient instance;

    private RestClient() {
    }

    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    /**
     * POSTs the pairs as an application/x-www-form-urlencoded UTF-8 body. Pairs whose value is
     * null are left out.
     */
    public DownloadResponse makeHttpFormPostRequest(String url, List<NameValuePair> formParams) {
        DownloadResponse response = new DownloadResponse();
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : formParams) {
                if (pair.getValue() == null)
                    continue;
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            read(connection, response);
        } catch (IOException e) {
            Log.i(TAG, "makeHttpFormPostRequest " + url + ": " + e);
            response.setResponseCode(-1);
        }
        return response;
    }

    /**
     * POSTs a multipart/form-data body: one text part per non-null value of textData, then one
     * file part per entry of fileData, whose value is a file path; the key names the part and the
     * file's own name is its filename.
     */
    public DownloadResponse makeGenericHttpMultiPartRequest(String url, Map<String, Object> textData, Map<String, String> fileData) {
        DownloadResponse response = new DownloadResponse();
        String boundary = "----CoHoRFMBoundary" + System.currentTimeMillis();
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                for (Map.Entry<String, Object> entry : textData.entrySet()) {
                    if (entry.getValue() == null)
                        continue;
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
                for (Map.Entry<String, String> entry : fileData.entrySet()) {
                    File file = new File(entry.getValue());
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    Files.copy(file.toPath(), out);
                    write(out, "\r\n");
                }
                write(out, "--" + boundary + "--\r\n");
            }
            read(connection, response);
        } catch (IOException e) {
            Log.i(TAG, "makeGenericHttpMultiPartRequest " + url + ": " + e);
            response.setResponseCode(-1);
        }
        return response;
    }

    public DownloadResponse makeHttpGetRequest(String url) {
        DownloadResponse response = new DownloadResponse();
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("GET");
            read(connection, response);
        } catch (IOException e) {
            Log.i(TAG, "makeHttpGetRequest " + url + ": " + e);
            response.setResponseCode(-1);
        }
        return response;
    }

    private HttpURLConnection open(String url) throws IOException {
        String backend = System.getProperty("coho.backend.url");
        if (backend != null && !backend.isEmpty()) {
            int pathStart = url.indexOf('/', url.indexOf("://") + 3);
            url = backend + (pathStart < 0 ? "" : url.substring(pathStart));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        return connection;
    }

    /**
     * Reads the answer: on HTTP 200 the body goes into the response with code 0, otherwise the
     * HTTP status becomes the response code.
     */
    private void read(HttpURLConnection connection, DownloadResponse response) throws IOException {
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                response.setResponseCode(status);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            response.setdownloadResponse(new String(body.toByteArray(), StandardCharsets.UTF_8));
            response.setResponseCode(0);
        } finally {
            connection.disconnect();
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
