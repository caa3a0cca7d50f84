/*
 * Groups a user id, a ticket id, a checks string and an rType string with an ordered set of
 * CheckResponseDTO entries. The set defaults to an empty LinkedHashSet, which keeps entries in
 * insertion order and, through CheckResponseDTO's id-only, case-insensitive equality, holds only
 * the first entry added for each id. The four-argument constructor keeps that default set, while
 * the five-argument one replaces it with the caller's.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

import java.util.LinkedHashSet;
import java.util.Set;

public class SaveMoveInCheckList {

    private String userId;

    private  String ticketId;

    private String checks;

    private String rType;

    private Set<CheckResponseDTO> checkResponseDTOSet = new LinkedHashSet<>();

    public SaveMoveInCheckList(String userId, String ticketId, String checks, String rType) {
        this.userId = userId;
        this.ticketId = ticketId;
        this.checks = checks;
        this.rType = rType;
    }

    public SaveMoveInCheckList(String userId, String ticketId, String checks, String rType, Set<CheckResponseDTO> checkResponseDTOSet) {
        this.userId = userId;
        this.ticketId = ticketId;
        this.checks = checks;
        this.rType = rType;
        // Stores the caller's set itself, not a copy, so later changes through either reference
        // are seen by both; passing null leaves this field null instead of the empty default.
        this.checkResponseDTOSet = checkResponseDTOSet;
    }

    /**
     * Returns the live set, so adding to or removing from the result changes this object's
     * contents.
     */
    public Set<CheckResponseDTO> getCheckResponseDTOSet() {
        return checkResponseDTOSet;
    }

    public void setCheckResponseDTOSet(Set<CheckResponseDTO> checkResponseDTOSet) {
        this.checkResponseDTOSet = checkResponseDTOSet;
    }

    /**
     * Omits the check set, so the printed form shows only the four strings.
     */
    @Override
    public String toString() {
        return "SaveMoveInCheckList{" +
                "userId='" + userId + '\'' +
                ", ticketId='" + ticketId + '\'' +
                ", checks='" + checks + '\'' +
                ", rType='" + rType + '\'' +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getChecks() {
        return checks;
    }

    public void setChecks(String checks) {
        this.checks = checks;
    }

    public String getrType() {
        return rType;
    }

    public void setrType(String rType) {
        this.rType = rType;
    }
}
