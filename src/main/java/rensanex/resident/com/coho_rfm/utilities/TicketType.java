package rensanex.resident.com.coho_rfm.utilities;

/**
 * Ticket Type Today Past Future
 */
public enum TicketType {
    /**
     * ordinal() and compareTo follow declaration order PAST, TODAY, FUTURE. Reordering changes any
     * sorting or ordinal-based storage.
     */
    PAST,
    TODAY,
    FUTURE

}
