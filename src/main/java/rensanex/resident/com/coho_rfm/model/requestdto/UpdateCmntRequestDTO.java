/*
 * Groups a tcktid, a comment text, an rfmid and a File for one update request; all four are set by
 * the constructor and replaceable by setters.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

import java.io.File;

public class UpdateCmntRequestDTO {

    private String tcktid;
    private String comment;
    private String rfmid;
    private File file;

    /**
     * No argument is checked, so a null file or comment is stored as null.
     */
    public UpdateCmntRequestDTO(String tcktid, String comment, String rfmid, File file) {
        this.tcktid = tcktid;
        this.comment = comment;
        this.rfmid = rfmid;
        this.file = file;
    }

    /**
     * file is printed through File.toString, which gives its path, wrapped in quotes like the
     * string fields.
     */
    @Override
    public String toString() {
        return "UpdateCmntRequestDTO{" +
                "tcktid='" + tcktid + '\'' +
                ", comment='" + comment + '\'' +
                ", rfmid='" + rfmid + '\'' +
                ", file='" + file + '\'' +
                '}';
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getTcktid() {
        return tcktid;
    }

    public void setTcktid(String tcktid) {
        this.tcktid = tcktid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRfmid() {
        return rfmid;
    }

    public void setRfmid(String rfmid) {
        this.rfmid = rfmid;
    }
}
