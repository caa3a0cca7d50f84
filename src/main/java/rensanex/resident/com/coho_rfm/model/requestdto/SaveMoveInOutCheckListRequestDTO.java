/*
 * Collects what is saved for a move-in or move-out checklist: uid, coho_id, the two dates, the
 * checklist as one string and up to three room image files. Only the default constructor exists,
 * so every field starts null and callers fill it through the setters. Nothing requires any date or
 * image to be set before use.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

import java.io.File;

public class SaveMoveInOutCheckListRequestDTO {

    private String uid;
    private String moveindate;
    private String moveoutdate;
    private String coho_id;
    /**
     * The checklist is held as a single string; any structure inside it is neither built nor
     * checked here.
     */
    private String checklist;
    /**
     * Three fixed image slots; a fourth image has nowhere to go, and any slot left unset stays
     * null.
     */
    private File roomImage1;
    private File roomImage2;
    private File roomImage3;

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

    public String getChecklist() {
        return checklist;
    }

    public void setChecklist(String checklist) {
        this.checklist = checklist;
    }

    public File getRoomImage1() {
        return roomImage1;
    }

    public void setRoomImage1(File roomImage1) {
        this.roomImage1 = roomImage1;
    }

    public File getRoomImage2() {
        return roomImage2;
    }

    public void setRoomImage2(File roomImage2) {
        this.roomImage2 = roomImage2;
    }

    public File getRoomImage3() {
        return roomImage3;
    }

    public void setRoomImage3(File roomImage3) {
        this.roomImage3 = roomImage3;
    }
}
