/*
 * Carries a uid, a coho_id and one date for requesting a move-in or move-out checklist; the
 * constructor routes that date into exactly one of the two date fields.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class GetMoveInOutCheckListRequestDTO {

    private String uid;
    private String moveindate;
    private String moveoutdate;
    private String coho_id;

    /**
     * When isMoveIn is true the date goes to moveindate and moveoutdate stays null; when false it
     * is the reverse, so (u, d, c, false) leaves moveindate null.
     */
    public GetMoveInOutCheckListRequestDTO(String uid, String date, String coho_id, boolean isMoveIn) {
        this.uid = uid;
        if (isMoveIn)
            this.moveindate = date;
        else
            this.moveoutdate = date;
        this.coho_id = coho_id;
    }

    public String getMoveoutdate() {
        return moveoutdate;
    }

    public void setMoveoutdate(String moveoutdate) {
        this.moveoutdate = moveoutdate;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMoveindate() {
        return moveindate;
    }

    public void setMoveindate(String moveindate) {
        this.moveindate = moveindate;
    }

    public String getCoho_id() {
        return coho_id;
    }

    public void setCoho_id(String coho_id) {
        this.coho_id = coho_id;
    }
}
