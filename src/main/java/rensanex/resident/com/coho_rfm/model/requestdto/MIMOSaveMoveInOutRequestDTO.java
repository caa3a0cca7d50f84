/*
 * Holds userId, id, biometric and photos for a save request. There is no constructor with
 * arguments, so each value is filled through its setter, and any field never set stays null.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class MIMOSaveMoveInOutRequestDTO {

    private String userId;
    private String id;
    private String biometric;
    private String photos;

    /**
     * Every field is quoted. For example, with only userId set, the other three print as 'null',
     * while a field set to an empty string prints as ''.
     */
    @Override
    public String toString() {
        return "MIMOSaveMoveInOutRequestDTO{" +
                "userId='" + userId + '\'' +
                ", id='" + id + '\'' +
                ", biometric='" + biometric + '\'' +
                ", photos='" + photos + '\'' +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBiometric() {
        return biometric;
    }

    public void setBiometric(String biometric) {
        this.biometric = biometric;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }
}
