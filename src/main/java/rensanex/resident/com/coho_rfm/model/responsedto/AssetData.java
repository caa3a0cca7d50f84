/*
 * Holds the asset details nested under asset_data in GetAssetDetailsResponseDTO: vendor, pid,
 * subcategory, room id, number and type, category and coho name. It has only the implicit
 * no-argument constructor and one setter per field, so a bean-based mapper fills it key by key. A
 * key the reply omits leaves its field null.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

public class AssetData {

    private String vendorid;
    private String pid;
    private String subcategory;
    private String roomid;
    private String roomno;
    private String roomtype;
    /**
     * Jackson matches keys case-sensitively by default, so this field binds only to catid, not to
     * catId as ReportIssueViaScanRequestDTO spells it.
     */
    private String catid;
    private String cohoname;

    /**
     * Null fields print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "AssetData{" +
                "vendorid='" + vendorid + '\'' +
                ", pid='" + pid + '\'' +
                ", subcategory='" + subcategory + '\'' +
                ", roomid='" + roomid + '\'' +
                ", roomno='" + roomno + '\'' +
                ", roomtype='" + roomtype + '\'' +
                ", catid='" + catid + '\'' +
                ", cohoname='" + cohoname + '\'' +
                '}';
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCohoname() {
        return cohoname;
    }

    public void setCohoname(String cohoname) {
        this.cohoname = cohoname;
    }
}
