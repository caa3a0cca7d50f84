package rensanex.resident.com.coho_rfm.model.response;

/**
 * Outcome of one HTTP call made by RestClient. A response code of 0 means HTTP 200 with its body
 * read; anything else (the HTTP status, or -1 when no answer came) is a failure.
 */
public class APIResponse {

    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
