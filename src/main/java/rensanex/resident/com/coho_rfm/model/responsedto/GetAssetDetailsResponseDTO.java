/*
 * Holds a reply that carries one AssetData under asset_data, plus status, message and apiStatus
 * strings. All four are filled through setters.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

public class GetAssetDetailsResponseDTO {

    /**
     * Null when the reply has no asset_data key or sends null, so the result of getAsset_data()
     * must be checked before reading room or category fields.
     */
    private AssetData asset_data;
    private String status;
    private String message;
    private String apiStatus;

    /**
     * Prints the nested AssetData through its own toString, or null.
     */
    @Override
    public String toString() {
        return "GetAssetDetailsResponseDTO{" +
                "asset_data=" + asset_data +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", apiStatus='" + apiStatus + '\'' +
                '}';
    }

    public AssetData getAsset_data() {
        return asset_data;
    }

    public void setAsset_data(AssetData asset_data) {
        this.asset_data = asset_data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }
}
