/*
 * Holds a reply with the checklist rows plus status, message and apiStatus strings, each set
 * through its setter.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

import java.util.ArrayList;

public class GetMoveInOutCheckListResponseDTO {

    /**
     * Declared as ArrayList rather than List, so the mapper builds an ArrayList that can be passed
     * wherever one is required. A missing key leaves it null.
     */
    private ArrayList<Checklist> checklist;
    private String status;
    private String message;
    private String apiStatus;

    @Override
    public String toString() {
        return "GetMoveInOutCheckListResponseDTO{" +
                "checklist=" + checklist +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                '}';
    }

    public ArrayList<Checklist> getChecklist() {
        return checklist;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getChecklist.
     */
    public void setChecklist(ArrayList<Checklist> checklist) {
        this.checklist = checklist;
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
