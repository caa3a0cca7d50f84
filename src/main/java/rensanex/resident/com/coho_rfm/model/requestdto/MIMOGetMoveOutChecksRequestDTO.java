/*
 * Pairs a user id with a ticket id for a move-out checks request. It has the same shape as the
 * move-in class but is a separate type, set once and read through getters.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class MIMOGetMoveOutChecksRequestDTO {

    private String userId;
    private String ticketId;

    /**
     * userId comes first, then ticketId; swapping them still compiles, since both are Strings.
     */
    public MIMOGetMoveOutChecksRequestDTO(String userId, String ticketId) {
        this.userId = userId;
        this.ticketId = ticketId;
    }

    @Override
    public String toString() {
        return "MIMOGetMoveOutChecksRequestDTO{" +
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
