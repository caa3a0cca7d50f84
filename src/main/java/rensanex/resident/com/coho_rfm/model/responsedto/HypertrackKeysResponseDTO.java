/*
 * Holds five string fields, each starting as the empty string and read or written only through its
 * own getter and setter. No method checks or changes a value, so whatever a caller stores,
 * including null, is returned as is.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

public class HypertrackKeysResponseDTO  {

    /**
     * Wraps every field in single quotes; a field set to null prints as the text null, for example
     * message='null'.
     */
    @Override
    public String toString() {
        return "HypertrackKeysResponseDTO{" +
                "apiStatus='" + apiStatus + '\'' +
                ", hypertrack_action_id='" + hypertrack_action_id + '\'' +
                ", user_unique_id='" + user_unique_id + '\'' +
                ", message='" + message + '\'' +
                ", status='" + status + '\'' +
        '}';
    }

    /**
     * The empty-string defaults mean a getter returns "" rather than null for any field whose
     * setter was never called.
     */
    private String apiStatus ="";

    private String hypertrack_action_id ="";

    private String user_unique_id = "";

    private String message = "";

    private String status = "";

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getHypertrack_action_id() {
        return hypertrack_action_id;
    }

    public void setHypertrack_action_id(String hypertrack_action_id) {
        this.hypertrack_action_id = hypertrack_action_id;
    }

    public String getUser_unique_id() {
        return user_unique_id;
    }

    public void setUser_unique_id(String user_unique_id) {
        this.user_unique_id = user_unique_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



}
