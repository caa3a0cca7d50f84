/*
 * Holds a login attempt's mobile number, password and device id. They are fixed in the constructor
 * with no setters, so each new attempt needs a new instance.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class LoginRequestDTO {

    private String mobileNumber;
    private String password;
    private String deviceId;

    /**
     * Arguments are stored exactly as passed; null or empty values are not checked here.
     */
    public LoginRequestDTO(String mobileNumber, String password, String deviceId) {
        this.mobileNumber = mobileNumber;
        this.password = password;
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "LoginRequestDTO{" +
                "mobileNumber='" + mobileNumber + '\'' +
                ", password='" + password + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPassword() {
        return password;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
