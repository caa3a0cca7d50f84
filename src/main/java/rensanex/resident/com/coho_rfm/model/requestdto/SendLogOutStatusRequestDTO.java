/*
 * Bundles the cohoid, coho, rfmid, name, photo and deviceid reported with a logout status. The
 * constructor fills all six fields in one call. The fields are declared after the constructor and
 * toString, which changes nothing about how they are initialised. photo is a String, so it holds
 * text rather than a file.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class SendLogOutStatusRequestDTO {

    /**
     * Six String parameters in the order cohoid, coho, rfmid, name, photo, deviceid; a swap at a
     * call site compiles without error and lands values in the wrong fields.
     */
    public SendLogOutStatusRequestDTO(String cohoid, String coho, String rfmid, String name, String photo, String deviceid) {
        this.cohoid = cohoid;
        this.coho = coho;
        this.rfmid = rfmid;
        this.name = name;
        this.photo = photo;
        this.deviceid = deviceid;
    }

    /**
     * The coho field is printed under the label coho_member_details.
     */
    @Override
    public String toString() {
        return "SendLogOutStatusRequestDTO{" +
                "cohoid='" + cohoid + '\'' +
                ", coho_member_details='" + coho + '\'' +
                ", rfmid='" + rfmid + '\'' +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", deviceid='" + deviceid + '\'' +
                '}';
    }

    private String cohoid;
    private String coho;
    private String rfmid;
    private String name;
    private String photo;
    private String deviceid;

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

    public String getRfmid() {
        return rfmid;
    }

    public void setRfmid(String rfmid) {
        this.rfmid = rfmid;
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

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
