package iuap.uitemplate.rt.vo;

/**
 * The view meta of one body form, for the page template.
 */
public class BillMetaVO {

    private String key;
    private String meta;

    public BillMetaVO(String key, String meta) {
        this.key = key;
        this.meta = meta;
    }

    public String getKey() {
        return key;
    }

    public String getMeta() {
        return meta;
    }
}
