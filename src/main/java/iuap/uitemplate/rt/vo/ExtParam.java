/*
 * Holds a namespace and a meta-defined name as two unchecked string properties.
 */
package iuap.uitemplate.rt.vo;

public class ExtParam {
    private String nameSpace;
    private String metaDefinedName;

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getMetaDefinedName() {
        return metaDefinedName;
    }

    public void setMetaDefinedName(String metaDefinedName) {
        this.metaDefinedName = metaDefinedName;
    }
}
