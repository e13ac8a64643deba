/*
 * Carries one template field through translation. Setters record where it sits (field id, sub form
 * id), and the values the translation works out (pk, show value, scale) are stored on it too.
 * addTemplateItem hangs dependent items off it, so a field and the items it pulls in travel
 * together as one small tree. Each field holds whatever is last set, with no checking.
 */
package iuap.uitemplate.mdadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One template field as the translation fills it: where it sits in the template, and its pk and
 * show value; related items (e.g. department.code of a reference) are added to it.
 */
public class TemplateItem {

    private String id;
    private String fieldId;
    private String code;
    private String name;
    private String pk;
    private String showValue;
    private String scale;
    private String subFormId;
    private boolean item;
    private List<TemplateItem> relationItems;

    public void setId(String id) {
        this.id = id;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getSubFormId() {
        return subFormId;
    }

    public void setSubFormId(String subFormId) {
        this.subFormId = subFormId;
    }

    public boolean isItem() {
        return item;
    }

    public void setItem(boolean item) {
        this.item = item;
    }

    /**
     * Null until an item is added.
     */
    public List<TemplateItem> getRelationItems() {
        return relationItems;
    }

    public void addTemplateItem(TemplateItem relationItem) {
        // The list is made on the first add only; later adds append to it in call order, and an
        // item added twice appears twice.
        if (relationItems == null) {
            relationItems = new ArrayList<TemplateItem>();
        }
        relationItems.add(relationItem);
    }
}
