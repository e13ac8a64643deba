package com.yonyou.iuap.persistence.jdbc.framework.type;

/**
 * Stand-in for the persistence library's entity type: a metadata namespace and entity name.
 */
public class EntityType {

    private final String namespace;
    private final String metaDefinedName;

    public EntityType(String namespace, String metaDefinedName) {
        this.namespace = namespace;
        this.metaDefinedName = metaDefinedName;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getMetaDefinedName() {
        return metaDefinedName;
    }
}
