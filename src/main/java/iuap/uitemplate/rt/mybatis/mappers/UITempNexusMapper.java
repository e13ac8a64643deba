/*
 * MyBatis mapper for template-relation rows: single and batch insert, update, an example-entity
 * query, and per-tenant queries of nodes and distinct nexus keys.
 */
package iuap.uitemplate.rt.mybatis.mappers;

import iuap.uitemplate.rt.entity.UITempNexusEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UITempNexusMapper {
    public void insert(UITempNexusEntity uiTempNexusEntity);

    public void update(UITempNexusEntity uiTempNexusEntity);
    
    public List<UITempNexusEntity> query(UITempNexusEntity uiTempNexusEntity);

    public List<UITempNexusEntity> queryNode(String tenantId);

    public List<UITempNexusEntity> queryDistinctNexuskey(@Param("tenant_id")String tenantId,@Param("funnode") String funnode);

    /**
     * Receives the whole list in one call, so one batch statement can insert every element.
     */
    public void insertBatch(List<UITempNexusEntity> uiTempNexusEntity);
}
