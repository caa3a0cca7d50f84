/*
 * Holds a reply with a list of Comments plus status, message and apiStatus. Every field is filled
 * by its setter.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

import java.util.List;

public class GetCommentsResponseDTO {

    /**
     * A reply without comments leaves this null, while an empty JSON array gives an empty list.
     * Callers must handle both cases before iterating.
     */
    private List<Comments> comments;
    private String status;
    private String message;
    private String apiStatus;

    /**
     * The list prints through List.toString, which calls each entry's toString.
     */
    @Override
    public String toString() {
        return "GetCommentsResponseDTO{" +
                "comments=" + comments +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                '}';
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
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
