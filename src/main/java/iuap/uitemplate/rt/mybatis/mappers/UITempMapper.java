/*
 * MyBatis mapper for UI templates: insert, update, delete by key and several queries that return
 * template rows or template-relation rows. MyBatis binds each method to a mapped statement. Where
 * @Param is present, its name is what the statement uses to refer to the argument. The interface
 * is marked with the platform's @MyBatisRepository annotation.
 */
package iuap.uitemplate.rt.mybatis.mappers;

import com.yonyou.iuap.persistence.mybatis.anotation.MyBatisRepository;

import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.entity.UITempNexusBaseEntity;
import iuap.uitemplate.rt.entity.UITempNexusEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface UITempMapper {
    public void insert(UITempEntity uiTempEntity);

    public List<UITempEntity> query(UITempEntity uiTempEntity);

    /**
     * Receives a tenant id plus an array of template keys, exposed to the statement as tenant_id
     * and pk_temps.
     */
    public List<UITempEntity> queryList(@Param("tenant_id") String tenant_id, @Param("pk_temps") String[] pk_temps);

    public List<UITempEntity> querysysList(String tenant_id);

    public List<UITempEntity> queryByNexus(String nexuskey);
    
    /**
     * These Map-based queries take their filters from whatever named entries the caller puts in
     * the map.
     */
    public List<UITempNexusEntity> queryNexusTemplate(Map<String, Object> param);
    
    public List<UITempNexusBaseEntity> queryNexusBaseTemplate(Map<String, Object> param);
    
    public void delete(@Param("pk_temp") String pk_temp);

    public void update(UITempEntity uiTempEntity);
    
    /**
     * Takes the same three filters as the Base variant below. It differs only in the entity type
     * each row is mapped to.
     */
    public List<UITempNexusEntity> queryNexusTemplateByParam(@Param("nexuskey") String nexuskey, @Param("funnode") String funnode,
    		@Param("tenantid") String tenantid);
    
    public List<UITempNexusBaseEntity> queryNexusBaseTemplateByParam(@Param("nexuskey") String nexuskey, @Param("funnode") String funnode,
    		@Param("tenantid") String tenantid);
}
