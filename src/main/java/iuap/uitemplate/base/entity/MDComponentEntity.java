package iuap.uitemplate.base.entity;

/**
 * The metadata entity a business object stands for: its id, its name and whether it is the
 * component's primary entity ("1").
 */
public class MDComponentEntity {

    private String md_entity_id;
    private String md_entity_name;
    private String isprimary;

    public String getMd_entity_id() {
        return md_entity_id;
    }

    public void setMd_entity_id(String md_entity_id) {
        this.md_entity_id = md_entity_id;
    }

    public String getMd_entity_name() {
        return md_entity_name;
    }

    public void setMd_entity_name(String md_entity_name) {
        this.md_entity_name = md_entity_name;
    }

    public String getIsprimary() {
        return isprimary;
    }

    public void setIsprimary(String isprimary) {
        this.isprimary = isprimary;
    }
}
