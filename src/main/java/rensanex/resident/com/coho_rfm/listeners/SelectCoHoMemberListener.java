/*
 * Callback through which a chosen Members object is handed to whoever implements it.
 */
package rensanex.resident.com.coho_rfm.listeners;

import rensanex.resident.com.coho_rfm.model.responsedto.Members;

public interface SelectCoHoMemberListener {

    void setCoHoMember(Members member);

}
