/*
 * Holds a coho_id with a type string and a value string for one log request. Values are set only
 * in the constructor and there are no setters, so an instance never changes.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class GeoFenceExceptionLogsRequestDTO {

    private String coho_id;
    private String type;
    private String value;

    public GeoFenceExceptionLogsRequestDTO(String coho_id, String type, String value) {
        this.coho_id = coho_id;
        this.type = type;
        this.value = value;
    }

    /**
     * Each field is quoted, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "GeoFenceExceptionLogsRequestDTO{" +
                "coho_id='" + coho_id + '\'' +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    public String getCoho_id() {
        return coho_id;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
