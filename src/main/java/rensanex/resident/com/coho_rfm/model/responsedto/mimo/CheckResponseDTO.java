/*
 * Carries the result of one check: an id, a true/false outcome, a name and a decline reason, each
 * replaceable through setters after construction. Equality and hashing look only at the id and
 * ignore its case, so the other three fields never decide whether two instances match. In a hash
 * set, adding "K1" and then "k1" leaves one element, the first, because add rejects the second as
 * already present.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

import java.util.Locale;

public class CheckResponseDTO {

    /**
     * Only field read by equals and hashCode; changing it after the object is in a hash set leaves
     * it stored under its old hash.
     */
    private String checkId;
    private boolean checkResponse;
    private String checkName;
    private String checkDeclineReason;

    public CheckResponseDTO(String checkId, boolean checkResponse, String checkName, String checkDeclineReason) {
        this.checkId = checkId;
        this.checkResponse = checkResponse;
        this.checkName = checkName;
        this.checkDeclineReason = checkDeclineReason;

    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setCheckResponse(boolean checkResponse) {
        this.checkResponse = checkResponse;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public void setCheckDeclineReason(String checkDeclineReason) {
        this.checkDeclineReason = checkDeclineReason;
    }

    public String getCheckId() {
        return checkId;
    }

    public boolean isCheckResponse() {
        return checkResponse;
    }

    public String getCheckName() {
        return checkName;
    }

    public String getCheckDeclineReason() {
        return checkDeclineReason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CheckResponseDTO that = (CheckResponseDTO) o;

        return checkId.equalsIgnoreCase(that.checkId);
    }

    /**
     * Hashes the id ignoring case, as equals compares it; any id, numeric or not, hashes.
     */
    @Override
    public int hashCode() {
        return checkId == null ? 0 : checkId.toLowerCase(Locale.ROOT).hashCode();
    }
}
