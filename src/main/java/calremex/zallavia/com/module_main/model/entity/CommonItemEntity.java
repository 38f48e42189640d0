/*
 * Serializable, so pairs can travel as Intent or Bundle extras. The one-argument constructor
 * leaves val null, and the empty one leaves both fields null.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * A name and value pair of the lists and pickers (val is the code the server knows it by).
 */
public class CommonItemEntity implements java.io.Serializable {
    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public CommonItemEntity() {
    }

    public CommonItemEntity(String name) {
        this.name = name;
    }

    public CommonItemEntity(String name, String val) {
        this.name = name;
        this.val = val;
    }
}
