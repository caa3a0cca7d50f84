/*
 * Adds one string field to the inherited APIResponse; it starts empty, so the getter returns ""
 * until set.
 */
package rensanex.resident.com.coho_rfm.model.response;

public class DownloadResponse extends APIResponse {

    private String downloadResponse ="";

    public String getdownloadResponse() {
        return downloadResponse;
    }

    public void setdownloadResponse(String downloadstring) {
        this.downloadResponse = downloadstring;
    }
}
