/*
 * Holds the twelve strings of a complaint raised for a scanned asset. All are set once in the
 * constructor and only read back through getters.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class ReportIssueViaScanRequestDTO {

    private String rfmid;
    private String assetid;
    private String coho_id;
    private String description;
    private String vid;
    private String pid;
    private String subcategory;
    private String roomid;
    private String roomno;
    private String roomtype;
    /**
     * Under bean-style naming the keys follow these getters, so catId here differs in case from
     * catid in AssetData.
     */
    private String catId;
    private String subCatId;

    /**
     * All twelve parameters are Strings in the fixed order rfmid, assetid, coho_id, description,
     * vid, pid, subcategory, roomid, roomno, roomtype, catId, subCatId. Swapping two still
     * compiles, so callers must keep this order; null or empty values are stored without checks.
     */
    public ReportIssueViaScanRequestDTO(String rfmid, String assetid, String coho_id, String description, String vid, String pid, String subcategory, String roomid, String roomno, String roomtype, String catId, String subCatId) {
        this.rfmid = rfmid;
        this.assetid = assetid;
        this.coho_id = coho_id;
        this.description = description;
        this.vid = vid;
        this.pid = pid;
        this.subcategory = subcategory;
        this.roomid = roomid;
        this.roomno = roomno;
        this.roomtype = roomtype;
        this.catId = catId;
        this.subCatId = subCatId;
    }

    /**
     * Prints the fields in constructor order, each quoted, so a missing value shows as 'null'.
     */
    @Override
    public String toString() {
        return "ReportIssueViaScanRequestDTO{" +
                "rfmid='" + rfmid + '\'' +
                ", assetid='" + assetid + '\'' +
                ", coho_id='" + coho_id + '\'' +
                ", description='" + description + '\'' +
                ", vid='" + vid + '\'' +
                ", pid='" + pid + '\'' +
                ", subcategory='" + subcategory + '\'' +
                ", roomid='" + roomid + '\'' +
                ", roomno='" + roomno + '\'' +
                ", roomtype='" + roomtype + '\'' +
                ", catId='" + catId + '\'' +
                ", subCatId='" + subCatId + '\'' +
                '}';
    }

    public String getRfmid() {
        return rfmid;
    }

    public String getAssetid() {
        return assetid;
    }

    public String getCoho_id() {
        return coho_id;
    }

    public String getDescription() {
        return description;
    }

    public String getVid() {
        return vid;
    }

    public String getPid() {
        return pid;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getRoomno() {
        return roomno;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public String getCatId() {
        return catId;
    }

    public String getSubCatId() {
        return subCatId;
    }
}
