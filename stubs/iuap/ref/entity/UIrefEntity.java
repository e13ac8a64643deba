package iuap.ref.entity;

/**
 * Stand-in for the reference module's registered reference: its key, code, name and the url of its
 * reference service.
 */
public class UIrefEntity {

    private String pk_ref;
    private String refcode;
    private String refname;
    private String refurl;

    public String getPk_ref() {
        return pk_ref;
    }

    public void setPk_ref(String pk_ref) {
        this.pk_ref = pk_ref;
    }

    public String getRefcode() {
        return refcode;
    }

    public void setRefcode(String refcode) {
        this.refcode = refcode;
    }

    public String getRefname() {
        return refname;
    }

    public void setRefname(String refname) {
        this.refname = refname;
    }

    public String getRefurl() {
        return refurl;
    }

    public void setRefurl(String refurl) {
        this.refurl = refurl;
    }
}
