/*
 * Holds seven independent String values: apiStatus, an emergency contact value, the
 * virtualagreement value, message, status and the pre and post check values. With no declared
 * constructor every field begins as null, and nothing here validates or converts what is stored.
 * Each value is reached only through its getter and setter, and toString is the one method that
 * reads them all at once.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

public class GetMoveInMainSubKYCChecksResponseDTO {

    private String apiStatus;

    /**
     * Spelled emrgencycontact, as are its getter and setter, so calling code must use
     * getEmrgencycontact and not the emergencycontacts form used in the move-in main checks class.
     */
    private String emrgencycontact;

    private String virtualagreement;

    private String message;

    private String status;

    private String prelegendscheck;

    private String postlegendscheck;

    @Override
    public String toString() {
        // Prints all seven fields in declaration order; a null value shows as the word null.
        return "GetMoveInMainSubKYCChecksResponseDTO{" +
                "apiStatus='" + apiStatus + '\'' +
                ", emrgencycontact='" + emrgencycontact + '\'' +
                ", virtualagreement='" + virtualagreement + '\'' +
                ", message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", prelegendscheck='" + prelegendscheck + '\'' +
                ", postlegendscheck='" + postlegendscheck + '\'' +
                '}';
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getEmrgencycontact() {
        return emrgencycontact;
    }

    public void setEmrgencycontact(String emrgencycontact) {
        this.emrgencycontact = emrgencycontact;
    }

    public String getVirtualagreement() {
        return virtualagreement;
    }

    public void setVirtualagreement(String virtualagreement) {
        this.virtualagreement = virtualagreement;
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

    public String getPrelegendscheck() {
        return prelegendscheck;
    }

    public void setPrelegendscheck(String prelegendscheck) {
        this.prelegendscheck = prelegendscheck;
    }

    public String getPostlegendscheck() {
        return postlegendscheck;
    }

    public void setPostlegendscheck(String postlegendscheck) {
        this.postlegendscheck = postlegendscheck;
    }
}
