/*
 * Holds thirteen string fields, with no initializers, so each one is null until set. Each field
 * has a plain getter and setter that stores or returns the value unchanged. The class implements
 * Serializable, and toString prints eleven of the fields.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding, removing
 * or retyping a field changes it and stops older serialized instances from deserializing.
 */
public class Movein implements Serializable {


    /**
     * Unlike the DTOs with empty-string defaults, these fields start as null, so callers must
     * null-check before calling String methods on them.
     */
    private String uname;
    private String mobile;
    private String roomno;
    private String moveoutdate;
    private String profile_pic;
    private String joiningdate;

    /**
     * Each of these five values is kept as a string, so the class itself does not restrict what
     * they contain; any meaning given to a particular value has to be applied by the code that
     * reads them.
     */
    private String token_money_check;
    private String security_deposit_check;
    private String firstmonth_rent_check;
    private String kyc_check;
    private String rent_agreement_check;
    /**
     * These two fields are declared after the others and are not part of toString below.
     */
    private String userid;
    private String is_movein_active;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIs_movein_active() {
        return is_movein_active;
    }

    public void setIs_movein_active(String is_movein_active) {
        this.is_movein_active = is_movein_active;
    }

    public String getToken_money_check() {
        return token_money_check;
    }

    public void setToken_money_check(String token_money_check) {
        this.token_money_check = token_money_check;
    }

    public String getSecurity_deposit_check() {
        return security_deposit_check;
    }

    public void setSecurity_deposit_check(String security_deposit_check) {
        this.security_deposit_check = security_deposit_check;
    }

    public String getFirstmonth_rent_check() {
        return firstmonth_rent_check;
    }

    public void setFirstmonth_rent_check(String firstmonth_rent_check) {
        this.firstmonth_rent_check = firstmonth_rent_check;
    }

    public String getKyc_check() {
        return kyc_check;
    }

    public void setKyc_check(String kyc_check) {
        this.kyc_check = kyc_check;
    }

    public String getRent_agreement_check() {
        return rent_agreement_check;
    }

    public void setRent_agreement_check(String rent_agreement_check) {
        this.rent_agreement_check = rent_agreement_check;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getMoveoutdate() {
        return moveoutdate;
    }

    public void setMoveoutdate(String moveoutdate) {
        this.moveoutdate = moveoutdate;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getJoiningdate() {
        return joiningdate;
    }

    public void setJoiningdate(String joiningdate) {
        this.joiningdate = joiningdate;
    }




    /**
     * Covers every field except userid and is_movein_active; a null field prints as the text null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "Movein{" +
                "uname='" + uname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", roomno='" + roomno + '\'' +
                ", moveoutdate='" + moveoutdate + '\'' +
                ", profile_pic='" + profile_pic + '\'' +
                ", joiningdate='" + joiningdate + '\'' +
                ", token_money_check='" + token_money_check + '\'' +
                ", security_deposit_check='" + security_deposit_check + '\'' +
                ", firstmonth_rent_check='" + firstmonth_rent_check + '\'' +
                ", kyc_check='" + kyc_check + '\'' +
                ", rent_agreement_check='" + rent_agreement_check + '\'' +
                '}';
    }
}
