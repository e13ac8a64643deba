package iuap.uitemplate.mdadapter.impl;

import iuap.uitemplate.base.entity.BOAttributeEntity;

/**
 * What the plain-object translation matches one template item with: the item's itemKey and
 * itemCode, and the object with its BO attributes.
 */
public class BoParamItem {

    private String key;
    private String itemCode;
    private Object baseEntity;
    private BOAttributeEntity[] boAttrs;
    private boolean main;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public Object getBaseEntity() {
        return baseEntity;
    }

    public void setBaseEntity(Object baseEntity) {
        this.baseEntity = baseEntity;
    }

    public BOAttributeEntity[] getBoAttrs() {
        return boAttrs;
    }

    public void setBoAttrs(BOAttributeEntity[] boAttrs) {
        this.boAttrs = boAttrs;
    }

    public void setMain(boolean main) {
        this.main = main;
    }
}
