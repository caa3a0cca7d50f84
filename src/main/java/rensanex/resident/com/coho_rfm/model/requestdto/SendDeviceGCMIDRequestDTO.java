/*
 * Holds a device id and a gcmid string that are sent together as one request.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class SendDeviceGCMIDRequestDTO {

    private String gcmid;
    private String deviceID;

    /**
     * Arguments come device id first, then gcmid, the reverse of the field order; swapping them at
     * a call site still compiles and stores each value in the other field.
     */
    public SendDeviceGCMIDRequestDTO(String deviceID, String gcmid) {
        this.gcmid = gcmid;
        this.deviceID = deviceID;
    }

    /**
     * The printed label is SendDeviceGCMIDToServer, not the class name.
     */
    @Override
    public String toString() {
        return "SendDeviceGCMIDToServer{" +
                "gcmid='" + gcmid + '\'' +
                ", deviceID='" + deviceID + '\'' +
                '}';
    }

    public String getGcmid() {
        return gcmid;
    }

    public void setGcmid(String gcmid) {
        this.gcmid = gcmid;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

}
