/*
 * Holds the target, ticket id and message text of a notification, marked Serializable so Java
 * serialization can write and read it.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

import java.io.Serializable;

public class NotificationBundleDTO implements Serializable{

    private String notification_for;
    private String ticket_id;
    private String msg;

    /**
     * Output labels read notificationFor and ticketID rather than the field names; with no
     * constructor declared, all three fields start null until their setters are called.
     */
    @Override
    public String toString() {
        return "NotificationBundleDTO{" +
                "notificationFor='" + notification_for + '\'' +
                ", ticketID='" + ticket_id + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public String getNotification_for() {
        return notification_for;
    }

    public void setNotification_for(String notification_for) {
        this.notification_for = notification_for;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
