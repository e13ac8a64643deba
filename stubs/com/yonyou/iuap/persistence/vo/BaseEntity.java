package com.yonyou.iuap.persistence.vo;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Stand-in for the persistence library's business entity: a metadata namespace and name, and
 * attributes read and written through bean properties, or kept by name where the class has no
 * such property.
 */
public class BaseEntity {

    private String namespace;
    private String metaDefinedName;
    private String primaryKey;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getMetaDefinedName() {
        return metaDefinedName;
    }

    public void setMetaDefinedName(String metaDefinedName) {
        this.metaDefinedName = metaDefinedName;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public Object getAttribute(String name) {
        BeanWrapper bean = new BeanWrapperImpl(this);
        return bean.isReadableProperty(name) ? bean.getPropertyValue(name) : values.get(name);
    }

    public void setAttribute(String name, Object value) {
        BeanWrapper bean = new BeanWrapperImpl(this);
        if (bean.isWritableProperty(name)) {
            bean.setPropertyValue(name, value);
        } else {
            values.put(name, value);
        }
    }
}
