/*
 * Pairs a user id with a ticket id for a move-in checks request. Both are set once in the
 * constructor and only read back through getters.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class MIMOGetMoveInChecksRequestDTO {

    private String userId;
    private String ticketId;

    /**
     * userId comes first, then ticketId; both are Strings, so swapped arguments compile without
     * error.
     */
    public MIMOGetMoveInChecksRequestDTO(String userId, String ticketId) {
        this.userId = userId;
        this.ticketId = ticketId;
    }

    @Override
    public String toString() {
        return "MIMOGetMoveInChecksRequestDTO{" +
                "userId='" + userId + '\'' +
                ", ticketId='" + ticketId + '\'' +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public String getTicketId() {
        return ticketId;
    }
}
