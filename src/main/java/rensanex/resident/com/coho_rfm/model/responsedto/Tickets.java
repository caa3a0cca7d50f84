/*
 * Holds twelve fields: eleven strings and one ArrayList of strings. Eight strings start as the
 * empty string; ticket_coho, is_urgent, tk_complby and the list start as null. Every field has a
 * getter and setter that pass values through unchanged, the class is Serializable, and toString
 * prints every field.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing includes the attach list, which works because ArrayList and String are both
 * serializable; without a declared serialVersionUID, changing the fields changes the computed one.
 */
public class Tickets implements Serializable {

    private String title = "";
    private String startdate = "";
    private String enddate = "";
    private String tkid ="";
    private String roomno = "";
    private String attach_url = "";
    /**
     * Starts as null, not an empty list, so callers must null-check before iterating or adding.
     */
    private ArrayList<String> attach;
    private String desc = "";
    private String tcktstatus = "";
    /**
     * These three strings have no initializer and stay null until set, unlike the fields above.
     */
    private String ticket_coho;
    private String is_urgent;
    private String tk_complby;

    /**
     * The attach list is appended without quotes using ArrayList.toString, giving for example
     * attach=[a.jpg, b.jpg], or attach=null when unset.
     */
    @Override
    public String toString() {
        return "Tickets{" +
                "title='" + title + '\'' +
                ", startdate='" + startdate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", tkid='" + tkid + '\'' +
                ", roomno='" + roomno + '\'' +
                ", attach_url='" + attach_url + '\'' +
                ", attach=" + attach +
                ", desc='" + desc + '\'' +
                ", tcktstatus='" + tcktstatus + '\'' +
                ", ticket_coho='" + ticket_coho + '\'' +
                ", is_urgent='" + is_urgent + '\'' +
                ", tk_complby='" + tk_complby + '\'' +
                '}';
    }

    public String getIs_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(String is_urgent) {
        this.is_urgent = is_urgent;
    }

    public String getTk_complby() {
        return tk_complby;
    }

    public void setTk_complby(String tk_complby) {
        this.tk_complby = tk_complby;
    }

    public String getTicket_coho() {
        return ticket_coho;
    }

    public void setTicket_coho(String ticket_coho) {
        this.ticket_coho = ticket_coho;
    }

    public String getTcktstatus() {
        return tcktstatus;
    }

    public void setTcktstatus(String tcktstatus) {
        this.tcktstatus = tcktstatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getTkid() {
        return tkid;
    }

    public void setTkid(String tkid) {
        this.tkid = tkid;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getAttach_url() {
        return attach_url;
    }

    public void setAttach_url(String attach_url) {
        this.attach_url = attach_url;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object.
     */
    public ArrayList<String> getAttach() {
        return attach;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * up here.
     */
    public void setAttach(ArrayList<String> attach) {
        this.attach = attach;
    }


}
