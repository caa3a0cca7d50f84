/*
 * Bundles thirteen independent String values: one per step, such as biometric, kyc, photographs,
 * virtualagreement, rent and payment, plus id, message, status, apiStatus and the pre and post
 * check values. The class declares no constructor, so instances start empty and the caller fills
 * each field through its setter; nothing is parsed, checked or defaulted, and a field never set
 * stays null. Values are read back one at a time through the getters, and toString is the only
 * method that reads all of them together.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

public class GetMIMOMoveInMainChecksResponseDTO {
    /**
     * With only the implicit no-argument constructor, this and every other field start as null
     * until their setter runs.
     */
    private String biometric;

    private String status;

    private String emergencycontacts;

    private String kyc;

    private String photographs;

    private String virtualagreement;

    private String id;

    private String rent;

    private String payment;

    private String message;

    /**
     * Kept separate from status; no method here relates the two, so each must be set on its own.
     */
    private String apiStatus;

    /**
     * Shares its name with fields in the sub-KYC, move-out and Tickets classes, but each class
     * holds its own copy and nothing here links them.
     */
    private String prelegendscheck;

    private String postlegendscheck;

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getEmergencycontacts() {
        return emergencycontacts;
    }

    public void setEmergencycontacts(String emergencycontacts) {
        this.emergencycontacts = emergencycontacts;
    }

    public String getKyc() {
        return kyc;
    }

    public void setKyc(String kyc) {
        this.kyc = kyc;
    }

    public String getPhotographs() {
        return photographs;
    }

    public void setPhotographs(String photographs) {
        this.photographs = photographs;
    }

    public String getVirtualagreement() {
        return virtualagreement;
    }

    public void setVirtualagreement(String virtualagreement) {
        this.virtualagreement = virtualagreement;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBiometric() {
        return biometric;
    }

    public void setBiometric(String biometric) {
        this.biometric = biometric;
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

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields, but not in declaration order, starting with
        // emergencycontacts; string concatenation turns a null field into the text null rather
        // than failing.
        return "GetMIMOMoveInMainChecksResponseDTO{" +
                "emergencycontacts='" + emergencycontacts + '\'' +
                ", kyc='" + kyc + '\'' +
                ", photographs='" + photographs + '\'' +
                ", virtualagreement='" + virtualagreement + '\'' +
                ", id='" + id + '\'' +
                ", rent='" + rent + '\'' +
                ", payment='" + payment + '\'' +
                ", message='" + message + '\'' +
                ", biometric='" + biometric + '\'' +
                ", status='" + status + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                ", prelegendscheck='" + prelegendscheck + '\'' +
                ", postlegendscheck='" + postlegendscheck + '\'' +
                '}';
    }
}
