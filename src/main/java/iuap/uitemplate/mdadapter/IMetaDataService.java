/*
 * Lets the translation read entities by namespace and name or by id and tenant, enum items by enum
 * id, and a component's namespace; each method may throw MetaDataException.
 */
package iuap.uitemplate.mdadapter;

import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.service.MetaDataException;

import java.util.List;

/**
 * The metadata the translation reads: entities, enum items and component namespaces.
 */
public interface IMetaDataService {

    Entity getEntity(String namespace, String name) throws MetaDataException;

    Entity getEntityById(String id, String tenantId) throws MetaDataException;

    List<EnumItem> getEnumItemsByID(String enumId) throws MetaDataException;

    String getNameSpace(String componentId) throws MetaDataException;
}
