/*
 * Builds the request that closes a move-in or move-out for uid and names one member by id, name
 * and email. All values are set in the constructor and are only read back through getters.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

/**
 * The date goes to moveindate for a move-in and to moveoutdate for a move-out; the other
 * stays null.
 */
public class MarkMoveInOutCompleteRequestDTO {

    private String uid;
    private String moveindate;
    private String moveoutdate;
    private String mem_id;
    private String mem_name;
    private String mem_email;

    /**
     * isMoveIn is the last parameter and picks which date field receives the value. Example:
     * calling with isMoveIn false and date D leaves moveindate null and sets moveoutdate to D, and
     * toString then prints moveindate='null'.
     */
    public MarkMoveInOutCompleteRequestDTO(String uid, String date, String mem_id, String mem_name, String mem_email, boolean isMoveIn) {
        this.uid = uid;
        if (isMoveIn)
            this.moveindate = date;
        else
            this.moveoutdate = date;
        this.mem_id = mem_id;
        this.mem_name = mem_name;
        this.mem_email = mem_email;
    }

    @Override
    public String toString() {
        return "MarkMoveInOutCompleteRequestDTO{" +
                "uid='" + uid + '\'' +
                ", moveindate='" + moveindate + '\'' +
                ", moveoutdate='" + moveoutdate + '\'' +
                ", mem_id='" + mem_id + '\'' +
                ", mem_name='" + mem_name + '\'' +
                ", mem_email='" + mem_email + '\'' +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public String getMoveindate() {
        return moveindate;
    }

    public String getMoveoutdate() {
        return moveoutdate;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getMem_name() {
        return mem_name;
    }

    public String getMem_email() {
        return mem_email;
    }
}
