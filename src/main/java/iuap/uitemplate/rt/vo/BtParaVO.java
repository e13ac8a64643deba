/*
 * Carries a template type, nexus key, function node and page template as plain string properties,
 * with no checks on their values.
 */
package iuap.uitemplate.rt.vo;

public class BtParaVO {
    private String templateType;
    private String nexuskey;
    private String funcnode;
    private String pageTemplate;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getNexuskey() {
        return nexuskey;
    }

    public void setNexuskey(String nexuskey) {
        this.nexuskey = nexuskey;
    }

    public String getFuncnode() {
        return funcnode;
    }

    public void setFuncnode(String funcnode) {
        this.funcnode = funcnode;
    }

    public String getPageTemplate() {
        return pageTemplate;
    }

    public void setPageTemplate(String pageTemplate) {
        this.pageTemplate = pageTemplate;
    }
}
