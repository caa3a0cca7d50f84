/*
 * Holds a list of Tickets together with status, message and apiStatus strings, all changeable
 * through accessors and rendered together by toString.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

import java.util.ArrayList;

public class GetMoveInTicketsResponseDTO {

    /**
     * An unqualified name resolves within its own package first, so this is the mimo package's
     * Tickets.
     */
    private ArrayList<Tickets> tickets;
    private String status;
    private String message;
    private String apiStatus;

    @Override
    public String toString() {
        return "GetMoveInTicketsResponseDTO{" +
                "tickets=" + tickets +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                '}';
    }

    public ArrayList<Tickets> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<Tickets> tickets) {
        this.tickets = tickets;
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
