/*
 * Carries a cohoId together with the subject and body of a message, all strings set by the
 * constructor and changeable by setters.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class SendIntercomDTO {

    private String cohoId;
    private String subject;
    private String body;

    public SendIntercomDTO(String cohoId, String subject, String body) {
        this.cohoId = cohoId;
        this.subject = subject;
        this.body = body;
    }

    /**
     * Prints subject and body in full, so a long body makes a long output line.
     */
    @Override
    public String toString() {
        return "SendIntercomDTO{" +
                "cohoId='" + cohoId + '\'' +
                ", subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                '}';
    }

    public String getCohoId() {
        return cohoId;
    }

    public void setCohoId(String cohoId) {
        this.cohoId = cohoId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
