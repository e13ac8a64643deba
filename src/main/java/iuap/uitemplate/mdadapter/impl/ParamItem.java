/*
 * Bundles, for one template item, its key and item code with the entity value and its metadata
 * attribute list, plus the metadata service and a main flag set by the caller. Values are stored
 * as given, so the list passed to setList is the one getList returns.
 */
package iuap.uitemplate.mdadapter.impl;

import com.yonyou.iuap.persistence.vo.BaseEntity;
import com.yonyou.metadata.spi.Attribute;

import iuap.uitemplate.mdadapter.IMetaDataService;

import java.util.List;

/**
 * What the metadata translation matches one template item with: the item's itemKey and itemCode,
 * and the entity with its attributes.
 */
public class ParamItem {

    private String key;
    private String itemCode;
    private List<Attribute> list;
    private BaseEntity baseEntity;
    /**
     * Metadata is reached through the IMetaDataService interface, so any implementation of it can
     * be set here.
     */
    private IMetaDataService service;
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

    public List<Attribute> getList() {
        return list;
    }

    public void setList(List<Attribute> list) {
        this.list = list;
    }

    public BaseEntity getBaseEntity() {
        return baseEntity;
    }

    public void setBaseEntity(BaseEntity baseEntity) {
        this.baseEntity = baseEntity;
    }

    public void setService(IMetaDataService service) {
        this.service = service;
    }

    public void setMain(boolean main) {
        this.main = main;
    }
}
