/*
 * Holds fourteen String values, such as resident name, room number, id, title, mobile number, user
 * id, description, status, move-in and move-out dates, profile picture, the pre and post check
 * values and gender, and can pass them between Android components as a Parcelable. writeToParcel
 * writes the fields one after another, and the protected Parcel constructor, called through
 * CREATOR, reads them back in the same sequence. Both Parcel paths follow the parameter order of
 * the fourteen-argument constructor, not the order in which the fields are declared. Instances can
 * also be built empty and filled through setters.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

import android.os.Parcel;
import android.os.Parcelable;

public class Tickets implements Parcelable {

    private String residentname;

    private String roomno;

    private String id;

    private String title;

    private String residentmobile;

    private String userid;

    private String desc;

    private String status;

    /**
     * Declared before moveindate, yet written and read after it in the Parcel code; only the
     * sequence in writeToParcel and the Parcel constructor matters, and those two must match.
     */
    private String profile_pic;

    private String moveindate;

    private String prelegendscheck;

    private String postlegendscheck;

    private String moveoutdate;

    private String gender;


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPrelegendscheck() {
        return prelegendscheck;
    }

    public void setPrelegendscheck(String prelegendscheck) {
        this.prelegendscheck = prelegendscheck;
    }

    public String getPostlegendscheck() {
        return postlegendscheck;
    }

    public void setPostlegendscheck(String postlegendscheck) {
        this.postlegendscheck = postlegendscheck;
    }

    /**
     * Leaves every field null, so values must come from the setters afterwards.
     */
    public Tickets() {
    }

    public String getMoveoutdate() {
        return moveoutdate;
    }

    public void setMoveoutdate(String moveoutdate) {
        this.moveoutdate = moveoutdate;
    }

    /**
     * Reads strings in exactly the sequence writeToParcel wrote them, and each readString takes
     * the next value. A read out of place gets its neighbour's value: swapping the moveoutdate and
     * gender reads would put the gender text into moveoutdate and the date into gender.
     */
    protected Tickets(Parcel in) {
        residentname = in.readString();
        roomno = in.readString();
        id = in.readString();
        title = in.readString();
        residentmobile = in.readString();
        userid = in.readString();
        desc = in.readString();
        status = in.readString();
        moveindate = in.readString();
        profile_pic = in.readString();
        prelegendscheck = in.readString();
        postlegendscheck = in.readString();
        moveoutdate = in.readString();
        gender = in.readString();
    }

    public Tickets(String residentname, String roomno, String id, String title, String residentmobile, String userid, String desc, String status, String moveindate, String profile_pic, String prelegendscheck, String postlegendscheck, String moveoutdate, String gender) {
        this.residentname = residentname;
        this.roomno = roomno;
        this.id = id;
        this.title = title;
        this.residentmobile = residentmobile;
        this.userid = userid;
        this.desc = desc;
        this.status = status;
        this.moveindate = moveindate;
        this.profile_pic = profile_pic;
        this.prelegendscheck = prelegendscheck;
        this.postlegendscheck = postlegendscheck;
        this.moveoutdate = moveoutdate;
        this.gender = gender;
    }

    /**
     * Writes the fourteen fields as a fixed sequence, so a new field must be written here and read
     * at the same position in the Parcel constructor, or every later field shifts. writeString
     * accepts null and readString returns it as null, so unset fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(residentname);
        dest.writeString(roomno);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(residentmobile);
        dest.writeString(userid);
        dest.writeString(desc);
        dest.writeString(status);
        dest.writeString(moveindate);
        dest.writeString(profile_pic);
        dest.writeString(prelegendscheck);
        dest.writeString(postlegendscheck);
        dest.writeString(moveoutdate);
        dest.writeString(gender);
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    /**
     * Android finds this public static final field by the name CREATOR to rebuild Tickets from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<Tickets> CREATOR = new Creator<Tickets>() {
        @Override
        public Tickets createFromParcel(Parcel in) {
            return new Tickets(in);
        }

        @Override
        public Tickets[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Tickets[size];
        }
    };

    /**
     * Returns the one shared CREATOR instance rather than building a new one.
     */
    public static Creator<Tickets> getCREATOR() {
        return CREATOR;
    }

    public String getResidentname() {
        return residentname;
    }

    public void setResidentname(String residentname) {
        this.residentname = residentname;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResidentmobile() {
        return residentmobile;
    }

    public void setResidentmobile(String residentmobile) {
        this.residentmobile = residentmobile;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoveindate() {
        return moveindate;
    }

    public void setMoveindate(String moveindate) {
        this.moveindate = moveindate;
    }

    /**
     * Prints nine fields under the label ClassPojo; profile_pic, the pre and post check values,
     * moveoutdate and gender are left out.
     */
    @Override
    public String toString() {
        return "ClassPojo [residentname = " + residentname + ", roomno = " + roomno + ", id = " + id + ", title = " + title + ", residentmobile = " + residentmobile + ", userid = " + userid + ", desc = " + desc + ", status = " + status + ", moveindate = " + moveindate + "]";
    }
}
