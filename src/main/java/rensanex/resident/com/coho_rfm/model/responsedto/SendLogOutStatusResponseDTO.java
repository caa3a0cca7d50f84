/*
 * Carries status, message and apiStatus as three independent strings with no defaults or checks,
 * so each getter returns null until its setter has run.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

public class SendLogOutStatusResponseDTO {

    private String status;
    private String message;
    private String apiStatus;

    @Override
    public String toString() {
        return "SendLogOutStatusResponseDTO{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                '}';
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
