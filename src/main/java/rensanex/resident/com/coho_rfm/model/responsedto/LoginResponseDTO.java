/*
 * Holds fourteen string fields that start as the empty string, plus one nested
 * HypertrackKeysResponseDTO that starts as null. Each field has its own getter and setter, and
 * none of them validates or converts a value. toString builds one line from every field, including
 * the nested object.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

public class LoginResponseDTO   {


    /**
     * Every string field here has an empty default, so its getter returns "" rather than null
     * until a setter stores something else.
     */
    private String name ="";

    private String photo = "";

    private String cohoid = "";

    private String rfmid = "";

    private String coho = "";

    private String rfm_phone_number ="";

    private String status ="";

    private String message ="";

    private String apiStatus ="";

    private String rfm_intercom_id ="";

    private String rfm_user_type = "";

    /**
     * The two coordinates are kept as text, so any numeric use must parse them and handle the
     * empty default, which is not a valid number.
     */
    private String coho_lat ="";

    private String coho_long ="";

    /**
     * Also text; parsing it as a number fails on the empty default, as it does for the coordinates
     * above.
     */
    private String geo_fence_radius ="";

    /**
     * The nested DTO is appended without quotes through its own toString, or as null when it was
     * never set, for example hypertrackKeysResponseDTO=null.
     */
    @Override
    public String toString() {
        return "LoginResponseDTO{" +
                "name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", cohoid='" + cohoid + '\'' +
                ", rfmid='" + rfmid + '\'' +
                ", coho='" + coho + '\'' +
                ", rfm_phone_number='" + rfm_phone_number + '\'' +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                ", rfm_intercom_id='" + rfm_intercom_id + '\'' +
                ", rfm_user_type='" + rfm_user_type + '\'' +
                ", coho_lat='" + coho_lat + '\'' +
                ", coho_long='" + coho_long + '\'' +
                ", geo_fence_radius='" + geo_fence_radius + '\'' +
                ", hypertrackKeysResponseDTO=" + hypertrackKeysResponseDTO +
                '}';
    }

    public String getCoho_lat() {
        return coho_lat;
    }

    public void setCoho_lat(String coho_lat) {
        this.coho_lat = coho_lat;
    }

    public String getCoho_long() {
        return coho_long;
    }

    public void setCoho_long(String coho_long) {
        this.coho_long = coho_long;
    }

    public String getGeo_fence_radius() {
        return geo_fence_radius;
    }

    public void setGeo_fence_radius(String geo_fence_radius) {
        this.geo_fence_radius = geo_fence_radius;
    }

    /**
     * This is the only field without an initializer, so it is null until
     * setHypertrackKeysResponseDTO is called.
     */
    private HypertrackKeysResponseDTO hypertrackKeysResponseDTO;

    /**
     * Callers must null-check the result, since no default object is created.
     */
    public HypertrackKeysResponseDTO getHypertrackKeysResponseDTO() {
        return hypertrackKeysResponseDTO;
    }

    /**
     * Stores the given reference itself, so later changes made through that object show up here as
     * well.
     */
    public void setHypertrackKeysResponseDTO(HypertrackKeysResponseDTO hypertrackKeysResponseDTO) {
        this.hypertrackKeysResponseDTO = hypertrackKeysResponseDTO;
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

    public String getCohoid() {
        return cohoid;
    }

    public void setCohoid(String cohoid) {
        this.cohoid = cohoid;
    }

    public String getRfmid() {
        return rfmid;
    }

    public void setRfmid(String rfmid) {
        this.rfmid = rfmid;
    }

    public String getCoho() {
        return coho;
    }

    public void setCoho(String coho) {
        this.coho = coho;
    }

    public String getRfm_phone_number() {
        return rfm_phone_number;
    }

    public void setRfm_phone_number(String rfm_phone_number) {
        this.rfm_phone_number = rfm_phone_number;
    }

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

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }



}
