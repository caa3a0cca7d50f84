/*
 * Callback that delivers a list of Tickets objects, typed as ArrayList, to its implementer.
 */
package rensanex.resident.com.coho_rfm.listeners;

import rensanex.resident.com.coho_rfm.model.responsedto.Tickets;

import java.util.ArrayList;

public interface VanillaListListener {
    void setVanillaTicketList(ArrayList<Tickets> vanillaTicketList);
}
