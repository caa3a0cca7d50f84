/*
 * Pairs a transaction picture File with the user_id it belongs to; both are set by the constructor
 * and can be replaced through setters.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

import java.io.File;

public class SaveTransactionPicRequestDTO {

    private File transactionpic;
    private String user_id;

    public SaveTransactionPicRequestDTO(File transactionpic, String user_id) {
        this.transactionpic = transactionpic;
        this.user_id = user_id;
    }

    public File getTransactionpic() {
        return transactionpic;
    }

    public void setTransactionpic(File transactionpic) {
        this.transactionpic = transactionpic;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The File is printed unquoted through its own toString, which gives its path, while user_id
     * is quoted.
     */
    @Override
    public String toString() {
        return "SaveTransactionPicRequestDTO{" +
                "transactionpic=" + transactionpic +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
