/*
 * Holds a reply with a list of Movein entries plus status, message and apiStatus, all filled
 * through setters.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

import java.util.List;

public class MoveInOutResponseDTO {

    /**
     * Null when the reply lacks the movein key. The key is singular even though it holds a list,
     * and a bean mapper binds the list only under that exact name.
     */
    private List<Movein> movein;
    private String status;
    private String message;
    private String apiStatus;

    @Override
    public String toString() {
        return "MoveInOutResponseDTO{" +
                "movein=" + movein +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                '}';
    }

    public List<Movein> getMovein() {
        return movein;
    }

    public void setMovein(List<Movein> movein) {
        this.movein = movein;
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
