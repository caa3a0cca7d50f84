/*
 * Holds twelve string fields with getters and setters, with field declarations mixed among the
 * methods, which Java allows. Six fields start as null and six as the empty string, so getters
 * differ in what they return before any setter runs. toString prints all twelve on one line.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

public class SplashResponseDTO   {


    /**
     * The labels do not all match the field names: coho is printed under the label
     * coho_member_details, and rfm_user_type has a space before the equals sign.
     */
    @Override
    public String toString() {
        return "SplashResponseDTO{" +
                "cohoid='" + cohoid + '\'' +
                ", coho_member_details='" + coho + '\'' +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                ", device_id_pwd='" + device_id_pwd + '\'' +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", rfmid='" + rfmid + '\'' +
                ", rfm_phone_number='" + rfm_phone_number + '\'' +
                ", rfm_intercom_id='" + rfm_intercom_id + '\'' +
                ", rfm_user_type ='" + rfm_user_type + '\'' +
                '}';
    }




    public String getRfm_user_type() {
        return rfm_user_type;
    }

    public void setRfm_user_type(String rfm_user_type) {
        this.rfm_user_type = rfm_user_type;
    }

    public String getRfm_intercom_id() {
        return rfm_intercom_id;
    }

    public void setRfm_intercom_id(String rfm_intercom_id) {
        this.rfm_intercom_id = rfm_intercom_id;
    }

    public String getCohoid() {
        return cohoid;
    }

    public void setCohoid(String cohoid) {
        this.cohoid = cohoid;
    }

    public String getCoho() {
        return coho;
    }

    public void setCoho(String coho) {
        this.coho = coho;
    }

    /**
     * These six fields, including status, message, apiStatus and device_id_pwd further down, have
     * no initializer and return null until set.
     */
    private String cohoid;

    private String coho;

    private String status;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;

    private String apiStatus;


    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getDevice_id_pwd() {
        return device_id_pwd;
    }

    public void setDevice_id_pwd(String device_id_pwd) {
        this.device_id_pwd = device_id_pwd;
    }

    /**
     * Held as a plain string, stored and returned unchanged, and printed in full by toString.
     */
    private String device_id_pwd;


    /**
     * These six fields default to the empty string, so their getters return "" rather than null
     * when unset.
     */
    private String name ="";

    private String photo = "";

    private String rfmid = "";

    private String rfm_phone_number ="";

    private String rfm_intercom_id ="";

    private String rfm_user_type = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRfmid() {
        return rfmid;
    }

    public void setRfmid(String rfmid) {
        this.rfmid = rfmid;
    }

    public String getRfm_phone_number() {
        return rfm_phone_number;
    }

    public void setRfm_phone_number(String rfm_phone_number) {
        this.rfm_phone_number = rfm_phone_number;
    }






}
