/*
 * Holds a list of Checks with status, message and apiStatus strings; the setters store the given
 * references and the getters return them as stored.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

import java.util.ArrayList;

public class GetPrePostMoveInChecksResponseDTO {

    private ArrayList<Checks> checks;
    private String status;
    private String message;
    private String apiStatus;

    @Override
    public String toString() {
        return "GetPrePostMoveInChecksResponseDTO{" +
                "checks=" + checks +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                '}';
    }

    public ArrayList<Checks> getChecks() {
        return checks;
    }

    /**
     * Stores the caller's list rather than a copy, so later changes to it show here.
     */
    public void setChecks(ArrayList<Checks> checks) {
        this.checks = checks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }
}
