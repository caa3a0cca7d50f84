/*
 * Holds nine independent String values: bedready, keyshandover, biometricremoved and housekeeping,
 * plus id, message, status, apiStatus and a pre check value. Fields are filled only through
 * setters after the implicit no-argument constructor, so any field never set stays null. Nothing
 * here validates the strings, and callers read them back one by one through the getters.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

public class GetMoveOutMainChecksResponseDTO {

    private String bedready;

    private String status;

    private String keyshandover;

    private String biometricremoved;

    private String id;

    private String housekeeping;

    private String message;

    private String apiStatus;

    public String getPrelegendscheck() {
        return prelegendscheck;
    }

    public void setPrelegendscheck(String prelegendscheck) {
        this.prelegendscheck = prelegendscheck;
    }

    /**
     * Declared below its accessors; Java resolves fields regardless of where they appear in the
     * class, so the getter and setter above work on it like any other field.
     */
    private String prelegendscheck;



    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getBedready() {
        return bedready;
    }

    public void setBedready(String bedready) {
        this.bedready = bedready;
    }

    public String getKeyshandover() {
        return keyshandover;
    }

    public void setKeyshandover(String keyshandover) {
        this.keyshandover = keyshandover;
    }

    public String getBiometricremoved() {
        return biometricremoved;
    }

    public void setBiometricremoved(String biometricremoved) {
        this.biometricremoved = biometricremoved;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHousekeeping() {
        return housekeeping;
    }

    public void setHousekeeping(String housekeeping) {
        this.housekeeping = housekeeping;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Labels the output ClassPojo and prints seven fields; apiStatus and prelegendscheck are not
     * included, so a printed instance does not show them.
     */
    @Override
    public String toString() {
        return "ClassPojo [bedready = " + bedready + ", keyshandover = " + keyshandover + ", biometricremoved = " + biometricremoved + ", id = " + id + ", housekeeping = " + housekeeping + ", message = " + message + ", status = " + status + "]";
    }
}
