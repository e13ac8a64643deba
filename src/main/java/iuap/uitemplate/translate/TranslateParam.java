/*
 * Return type of every ShowValue method in ITranslateExtendService, holding a key, its display
 * text, a scale and the template item; all fields start null.
 */
package iuap.uitemplate.translate;

import iuap.uitemplate.mdadapter.TemplateItem;

public class TranslateParam {

    private String pk;
    private String showValue;
    /**
     * Scale is kept as a String, so numeric use needs parsing.
     */
    private String scale;
    private TemplateItem templateItem; //模版

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public TemplateItem getTemplateItem() {
        return templateItem;
    }

    public void setTemplateItem(TemplateItem templateItem) {
        this.templateItem = templateItem;
    }
}
