/*
 * Holds one row's item id, name and two value strings. The setters change a row in place, and the
 * change shows in every list that holds the same object.
 */
package rensanex.resident.com.coho_rfm.model.responsedto;

/**
 * One checklist row. The screens send the list back as JSON written by Gson, which uses these
 * field names.
 */
public class Checklist {

    private String itemid;
    private String name;
    private String value;
    /**
     * value_i is kept separate from value; both are plain Strings, and no format is checked here.
     */
    private String value_i;

    @Override
    public String toString() {
        return "Checklist{" +
                "itemid='" + itemid + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", value_i='" + value_i + '\'' +
                '}';
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue_i() {
        return value_i;
    }

    public void setValue_i(String value_i) {
        this.value_i = value_i;
    }
}
