/*
 * Wraps a single cohoid string for a move-in or move-out request, and toString prints it quoted.
 */
package rensanex.resident.com.coho_rfm.model.requestdto;

public class MoveInOutRequestDTO {

    private String cohoid;

    public MoveInOutRequestDTO(String cohoid) {
        this.cohoid = cohoid;
    }

    public String getCohoid() {
        return cohoid;
    }

    public void setCohoid(String cohoid) {
        this.cohoid = cohoid;
    }

    @Override
    public String toString() {
        return "MoveInOutRequestDTO{" +
                "cohoid='" + cohoid + '\'' +
                '}';
    }
}
