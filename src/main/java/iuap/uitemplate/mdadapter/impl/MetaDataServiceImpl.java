/*
 * Implements IMetaDataService by finding the platform metadata service through ServiceFinder on
 * every call and passing each argument straight on; results come back unchanged.
 */
package iuap.uitemplate.mdadapter.impl;

import com.yonyou.iuap.context.InvocationInfoProxy;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.service.ServiceFinder;

import iuap.uitemplate.mdadapter.IMetaDataService;

import java.util.List;

/**
 * Hands on to the platform's metadata service.
 */
public class MetaDataServiceImpl implements IMetaDataService {

    @Override
    public Entity getEntity(String namespace, String name) {
        return ServiceFinder.findMetadataService().getEntity(namespace, name);
    }

    @Override
    public Entity getEntityById(String id, String tenantId) {
        return ServiceFinder.findMetadataService().getEntityByID(id, tenantId);
    }

    @Override
    public List<EnumItem> getEnumItemsByID(String enumId) {
        return ServiceFinder.findMetadataService().getEnumItemsByID(enumId);
    }

    /**
     * The namespace of the component for the current tenant.
     */
    @Override
    public String getNameSpace(String componentId) {
        // The tenant is read from the platform's invocation context at call time rather than
        // passed in, unlike getEntityById, which takes it as an argument.
        return ServiceFinder.findMetadataService().getNameSpaceByCompID(componentId, InvocationInfoProxy.getTenantid());
    }
}
