/*
 * Pairs a business object with its attribute array, as BOQueryServiceImpl fills it; getBoas
 * returns the array held, not a copy.
 */
package iuap.uitemplate.base.entity;

/**
 * A business object with its attributes.
 */
public class BOAggEntity {

    private BOEntity bo;
    private BOAttributeEntity[] boas;

    public BOEntity getBo() {
        return bo;
    }

    public void setBo(BOEntity bo) {
        this.bo = bo;
    }

    public BOAttributeEntity[] getBoas() {
        return boas;
    }

    public void setBoas(BOAttributeEntity[] boas) {
        this.boas = boas;
    }
}
