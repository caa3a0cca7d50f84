/*
 * Holds a reply listing Members plus status, message and apiStatus, each filled through its
 * setter.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

import java.util.ArrayList;

public class SelectMemberResponseDTO {

    /**
     * Declared as ArrayList so it can be passed wherever one is required. A reply without members
     * leaves it null, while an empty array gives an empty list.
     */
    private ArrayList<Members> members;
    private String status;
    private String message;
    private String apiStatus;

    @Override
    public String toString() {
        return "SelectMemberResponseDTO{" +
                "members=" + members +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                '}';
    }

    public ArrayList<Members> getMembers() {
        return members;
    }

    /**
     * Keeps the list passed in rather than a copy, so later edits to that list show here.
     */
    public void setMembers(ArrayList<Members> members) {
        this.members = members;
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
