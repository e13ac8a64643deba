package com.yonyou.iuap.persistence.bs.jdbc.meta.access;

import com.yonyou.iuap.persistence.vo.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the persistence library's attribute access: per entity primary key, the value of
 * each attribute path (null paths are passed over). A path goes through entity-valued attributes
 * ("department.code"), and may start with the entity's own name.
 */
public class DASFacade {

    public static Map<String, Map<String, Object>> getAttributeValueAsPKMap(String[] paths, BaseEntity[] entities) {
        Map<String, Map<String, Object>> result = new HashMap<String, Map<String, Object>>();
        for (BaseEntity entity : entities) {
            Map<String, Object> values = new HashMap<String, Object>();
            for (String path : paths) {
                if (path != null) {
                    values.put(path, valueOf(entity, path));
                }
            }
            result.put(entity.getPrimaryKey(), values);
        }
        return result;
    }

    private static Object valueOf(BaseEntity entity, String path) {
        Object value = entity;
        for (String name : path.split("\\.")) {
            if (!(value instanceof BaseEntity)) {
                return null;
            }
            BaseEntity current = (BaseEntity) value;
            value = name.equalsIgnoreCase(current.getMetaDefinedName()) ? current : current.getAttribute(name);
        }
        return value;
    }
}
