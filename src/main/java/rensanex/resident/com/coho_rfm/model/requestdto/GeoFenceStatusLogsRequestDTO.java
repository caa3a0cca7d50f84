/*
 * Holds one geofence log entry: a cohoId, an rfmId, a position, a distance and whether that
 * position counts as in or out of the fence. Every field is a String, so coordinates and distance
 * are kept as text, with no parsing or range check here. The two public constants give the status
 * values In and Out, but the constructor and setter accept any string, including null.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class GeoFenceStatusLogsRequestDTO {

    /**
     * Literal values for the fence status field; the static getters at the end return these same
     * constants.
     */
    public static final String FENCE_STATUS_IN = "In";
    public static final String FENCE_STATUS_OUT = "Out";

    private String cohoId;
    private String rfmId;
    private String latitude;
    private String longitude;
    private String distance;
    private String fenceStatus;

    public GeoFenceStatusLogsRequestDTO() {
    }

    /**
     * Assigns each argument to the field of the same name in the order shown; no argument is
     * checked, so nulls are stored as they come.
     */
    public GeoFenceStatusLogsRequestDTO(String cohoId, String rfmId, String latitude, String longitude, String distance, String fenceStatus) {
        this.cohoId = cohoId;
        this.rfmId = rfmId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.fenceStatus = fenceStatus;
    }

    public String getCohoId() {
        return cohoId;
    }

    public void setCohoId(String cohoId) {
        this.cohoId = cohoId;
    }

    public String getRfmId() {
        return rfmId;
    }

    public void setRfmId(String rfmId) {
        this.rfmId = rfmId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFenceStatus() {
        return fenceStatus;
    }

    public void setFenceStatus(String fenceStatus) {
        this.fenceStatus = fenceStatus;
    }

    /**
     * Wraps every field in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "GeoFenceStatusLogsRequestDTO{" +
                "cohoId='" + cohoId + '\'' +
                ", rfmId='" + rfmId + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", distance='" + distance + '\'' +
                ", fenceStatus='" + fenceStatus + '\'' +
                '}';
    }

    /**
     * Static accessor for FENCE_STATUS_IN, giving the same value as reading the constant directly.
     */
    public static String getFenceStatusIn() {
        return FENCE_STATUS_IN;
    }

    public static String getFenceStatusOut() {
        return FENCE_STATUS_OUT;
    }
}
