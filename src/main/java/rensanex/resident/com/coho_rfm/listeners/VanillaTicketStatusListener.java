/*
 * Callback that passes a single status string to its implementer.
 */
package rensanex.resident.com.coho_rfm.listeners;

public interface VanillaTicketStatusListener {

    void setStatus(String status);

}
