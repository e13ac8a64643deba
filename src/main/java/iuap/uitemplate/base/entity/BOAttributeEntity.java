package iuap.uitemplate.base.entity;

/**
 * One attribute of a business object: its metadata attribute id, its code and name (the name of
 * the object's field or property) and its sql type ("202" for a child list).
 */
public class BOAttributeEntity {

    private String pk_attribute;
    private String pk_metadata_attr;
    private String code;
    private String name;
    private String sqltype;
    private String precise;

    public String getPk_attribute() {
        return pk_attribute;
    }

    public String getPk_metadata_attr() {
        return pk_metadata_attr;
    }

    public void setPk_metadata_attr(String pk_metadata_attr) {
        this.pk_metadata_attr = pk_metadata_attr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSqltype() {
        return sqltype;
    }

    public void setSqltype(String sqltype) {
        this.sqltype = sqltype;
    }

    public String getPrecise() {
        return precise;
    }
}
