/*
 * Carries a tkid, a tkstatus, and the rfmid and rfmname that go with it for one update request,
 * all as strings.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class UpdateVanillaTicketRequestDTO {

    private String tkid;
    private String tkstatus;
    private String rfmid;
    private String rfmname;


    /**
     * Four String parameters in the order tkid, tkstatus, rfmid, rfmname; a swap at a call site
     * compiles without error.
     */
    public UpdateVanillaTicketRequestDTO(String tkid, String tkstatus, String rfmid, String rfmname) {
        this.tkid = tkid;
        this.tkstatus = tkstatus;
        this.rfmid = rfmid;
        this.rfmname = rfmname;
    }

    /**
     * Prints tkstatus first, ahead of tkid, which differs from the declaration order.
     */
    @Override
    public String toString() {
        return "UpdateVanillaTicketRequestDTO{" +
                "tkstatus='" + tkstatus + '\'' +
                ", tkid='" + tkid + '\'' +
                ", rfmid='" + rfmid + '\'' +
                ", rfmname='" + rfmname + '\'' +
                '}';
    }

    public String getTkid() {
        return tkid;
    }

    public void setTkid(String tkid) {
        this.tkid = tkid;
    }

    public String getTkstatus() {
        return tkstatus;
    }

    public void setTkstatus(String tkstatus) {
        this.tkstatus = tkstatus;
    }

    public String getRfmid() {
        return rfmid;
    }

    public void setRfmid(String rfmid) {
        this.rfmid = rfmid;
    }

    public String getRfmname() {
        return rfmname;
    }

    public void setRfmname(String rfmname) {
        this.rfmname = rfmname;
    }
}
