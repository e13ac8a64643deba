package com.yonyou.iuap.persistence.bs.jdbc.meta.access;

import com.yonyou.iuap.persistence.bs.jdbc.framework.ref.IBDObject;
import com.yonyou.iuap.persistence.vo.BaseEntity;

/**
 * Stand-in for the persistence library's business object: gives a record's business interfaces;
 * IBDObject reads the record's "name" attribute.
 */
public class BizObject {

    private final BaseEntity entity;

    public BizObject(BaseEntity entity) {
        this.entity = entity;
    }

    public Object getBizInterface(Class<?> bizInterface) {
        if (IBDObject.class.equals(bizInterface)) {
            return (IBDObject) () -> entity.getAttribute("name");
        }
        return null;
    }
}
