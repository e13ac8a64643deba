package com.yonyou.metadata.spi.service;

import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the metadata service: a plain in-memory registry, filled by register and
 * registerEnum.
 */
public class MetadataService {

    private final Map<String, Entity> entities = new ConcurrentHashMap<String, Entity>();
    private final Map<String, String> namespaces = new ConcurrentHashMap<String, String>();
    private final Map<String, List<EnumItem>> enums = new ConcurrentHashMap<String, List<EnumItem>>();

    /**
     * Registers an entity; its component gets the given namespace.
     */
    public void register(String namespace, Entity entity) {
        namespaces.put(entity.getComponentID(), namespace);
        entities.put(entity.getId(), entity);
    }

    public void registerEnum(String enumId, List<EnumItem> items) {
        enums.put(enumId, items);
    }

    public Entity getEntity(String namespace, String name) {
        for (Entity entity : entities.values()) {
            if (entity.getName().equals(name) && Objects.equals(namespaces.get(entity.getComponentID()), namespace)) {
                return entity;
            }
        }
        return null;
    }

    public Entity getEntityByID(String id, String tenantId) {
        return id == null ? null : entities.get(id);
    }

    public List<EnumItem> getEnumItemsByID(String enumId) {
        return enumId == null ? null : enums.get(enumId);
    }

    public String getNameSpaceByCompID(String componentId, String tenantId) {
        return componentId == null ? null : namespaces.get(componentId);
    }
}
