/*
 * Holds one comment entry: who wrote it, its text, an img string and a date string. Each is filled
 * by a setter and stays null when the reply lacks the key.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

public class Comments {

    private String user;
    private String text;
    private String img;
    /**
     * date is kept as the text the server sent; nothing here parses or orders it.
     */
    private String date;

    @Override
    public String toString() {
        return "Comments{" +
                "user='" + user + '\'' +
                ", text='" + text + '\'' +
                ", img='" + img + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
