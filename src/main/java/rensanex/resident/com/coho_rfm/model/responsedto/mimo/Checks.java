/*
 * Holds one check's id, name and integer mark, set and read through accessors, with a toString
 * that quotes the two strings but prints the mark bare.
 */
package rensanex.resident.com.coho_rfm.model.responsedto.mimo;

/**
 * One legends check. checkVal is the screen's mark: 0 unmarked, 1 done, 2 declined.
 */
public class Checks {

    private String id;
    private String name;
    /**
     * An int defaults to 0, so a check whose mark is never set reads as 0.
     */
    private int checkVal;

    @Override
    public String toString() {
        return "Checks{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", checkVal=" + checkVal +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCheckVal() {
        return checkVal;
    }

    public void setCheckVal(int checkVal) {
        this.checkVal = checkVal;
    }
}
