/*
 * Holds a nexus key and a function node string for a query.
 */
package iuap.uitemplate.rt.vo;

public class QueryParamVO {
    private String nexuskey;
    private String funnode;

    public String getNexuskey() {
        return nexuskey;
    }

    public void setNexuskey(String nexuskey) {
        this.nexuskey = nexuskey;
    }

    public String getFunnode() {
        return funnode;
    }

    public void setFunnode(String funnode) {
        this.funnode = funnode;
    }
}
