/*
 * Holds six String values: bedready, keyshandover, biometricremoved and housekeeping, which share
 * their names with the move-out checks class, plus an id and a user id. Only the implicit
 * no-argument constructor exists, so the caller sets each field before use and any it skips stay
 * null. No method here checks or combines the values.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

public class SaveMIMOMoveInCheckRequestDTO {

    private String bedready;

    /**
     * Uses an underscore name, unlike the other fields, and is the one field toString leaves out,
     * so a printed instance shows no user id.
     */
    private String user_id;

    private String keyshandover;

    private String biometricremoved;

    private String id;

    private String housekeeping;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    @Override
    public String toString() {
        return "SaveMIMOMoveInCheckRequestDTO{" +
                "bedready='" + bedready + '\'' +
                ", keyshandover='" + keyshandover + '\'' +
                ", biometricremoved='" + biometricremoved + '\'' +
                ", id='" + id + '\'' +
                ", housekeeping='" + housekeeping + '\'' +
                '}';
    }
}
