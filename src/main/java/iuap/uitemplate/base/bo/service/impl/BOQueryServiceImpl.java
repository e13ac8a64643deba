/*
 * Builds a business object view of one metadata entity. It finds the component's namespace for the
 * tenant, looks up the entity by that namespace and entityName, and copies the entity's id, name
 * and primary flag into an MDComponentEntity. It copies each attribute into a BOAttributeEntity,
 * and both halves end up in one MDAggEntity. Each call asks the platform metadata service afresh
 * and keeps nothing between calls.
 */
package iuap.uitemplate.base.bo.service.impl;

import com.yonyou.metadata.spi.Attribute;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.ITypeEnum;
import com.yonyou.metadata.spi.service.MetadataService;
import com.yonyou.metadata.spi.service.ServiceFinder;

import iuap.uitemplate.base.entity.BOAggEntity;
import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.base.entity.BOEntity;
import iuap.uitemplate.base.entity.MDAggEntity;
import iuap.uitemplate.base.entity.MDComponentEntity;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Business object views of metadata entities.
 */
@Service
public class BOQueryServiceImpl {

    /**
     * The entity entityName of component componentId, with one BO attribute per metadata
     * attribute; null when the component has no such entity.
     */
    public MDAggEntity getMDAggEntity(String componentId, String entityName, String tenantId) {
        MetadataService service = ServiceFinder.findMetadataService();
        // The namespace is resolved from the component id and tenant first; only then can the
        // entity be found by name within it.
        Entity entity = service.getEntity(service.getNameSpaceByCompID(componentId, tenantId), entityName);
        if (entity == null) {
            return null;
        }
        MDComponentEntity component = new MDComponentEntity();
        component.setMd_entity_id(entity.getId());
        component.setMd_entity_name(entity.getName());
        // The flag is stored as text, "1" for the primary entity and "0" otherwise.
        component.setIsprimary(entity.isPrimary() ? "1" : "0");
        BOEntity bo = new BOEntity();
        bo.setBo_code(entity.getName());
        List<Attribute> attributes = entity.getAttributeList().getAttributes();
        // The array is sized from the list so boas[index] lines up with attributes.get(index); an
        // entity with no attributes gives an empty array rather than null.
        BOAttributeEntity[] boas = new BOAttributeEntity[attributes.size()];
        for (int index = 0; index < boas.length; index++) {
            Attribute attribute = attributes.get(index);
            boas[index] = new BOAttributeEntity();
            boas[index].setPk_metadata_attr(attribute.getId());
            boas[index].setCode(attribute.getName());
            // Code and name both take the attribute name; no separate display name is read.
            boas[index].setName(attribute.getName());
            // A list-style attribute gets the list style type itself as its sqltype, so a child
            // list can be told apart from a column; every other attribute keeps its field type.
            boas[index].setSqltype(ITypeEnum.STYLE_LIST.type.equals(attribute.getDataTypeStyle())
                    ? ITypeEnum.STYLE_LIST.type : attribute.getFieldType());
        }
        BOAggEntity boAgg = new BOAggEntity();
        boAgg.setBo(bo);
        boAgg.setBoas(boas);
        MDAggEntity mdAgg = new MDAggEntity();
        mdAgg.setMdComponent(component);
        mdAgg.setBoAggentity(boAgg);
        return mdAgg;
    }
}
