package iuap.uitemplate.base.entity;

/**
 * A business object, named by its code.
 */
public class BOEntity {

    private String bo_code;

    public String getBo_code() {
        return bo_code;
    }

    public void setBo_code(String bo_code) {
        this.bo_code = bo_code;
    }
}
