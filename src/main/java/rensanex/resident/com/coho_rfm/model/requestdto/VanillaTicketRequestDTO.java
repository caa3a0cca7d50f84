/*
 * Holds the cohoId, rfmID and rfm_user_type for a Vanilla ticket request, and is marked
 * Serializable so Java serialization can write it.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

import java.io.Serializable;

public class VanillaTicketRequestDTO implements Serializable {

    private String cohoId;
    private String rfmID;
    private String rfm_user_type;

    /**
     * All three fields print quoted; because a constructor is declared, there is no no-argument
     * constructor, so every instance is built with all three values given.
     */
    @Override
    public String toString() {
        return "VanillaTicketRequestDTO{" +
                "cohoId='" + cohoId + '\'' +
                ", rfmID='" + rfmID + '\'' +
                ", rfm_user_type='" + rfm_user_type + '\'' +
                '}';
    }

    public VanillaTicketRequestDTO(String cohoId, String rfmID, String rfm_user_type) {
        this.cohoId = cohoId;
        this.rfmID = rfmID;
        this.rfm_user_type = rfm_user_type;
    }

    public String getRfm_user_type() {
        return rfm_user_type;
    }

    public void setRfm_user_type(String rfm_user_type) {
        this.rfm_user_type = rfm_user_type;
    }

    public String getCohoId() {
        return cohoId;
    }

    public void setCohoId(String cohoId) {
        this.cohoId = cohoId;
    }

    public String getRfmID() {
        return rfmID;
    }

    public void setRfmID(String rfmID) {
        this.rfmID = rfmID;
    }
}
