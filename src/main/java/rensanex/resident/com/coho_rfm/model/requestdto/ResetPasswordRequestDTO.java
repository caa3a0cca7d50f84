/*
 * Holds a user name with the old and new password for a change request. Values are set once in the
 * constructor, and there are no setters.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class ResetPasswordRequestDTO {

    private String userName;
    private String oldPassword;
    private String newPassword;

    /**
     * The order is userName, oldPassword, newPassword; all three are Strings, so swapped passwords
     * would still compile.
     */
    public ResetPasswordRequestDTO(String userName, String oldPassword, String newPassword) {
        this.userName = userName;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public String toString() {
        return "ResetPasswordRequestDTO{" +
                "userName='" + userName + '\'' +
                ", oldPassword='" + oldPassword + '\'' +
                ", newPassword='" + newPassword + '\'' +
                '}';
    }

    public String getUserName() {
        return userName;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
