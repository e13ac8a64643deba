/*
 * Seeds a tenant's nexus records with copies of the base nexus templates. Spring creates this
 * @Component and calls its setters, which store the mappers on the static instance, so
 * getInstance() is usable only after that injection. initData reads the current tenant id, queries
 * base nexus records with a key/value map built from a fresh base entity's datamap, converts each
 * record into a tenant nexus entity and inserts them all in one batch.
 */
package iuap.uitemplate.rt.util;

import com.yonyou.iuap.context.InvocationInfoProxy;

import iuap.uitemplate.rt.entity.UITempNexusBaseEntity;
import iuap.uitemplate.rt.entity.UITempNexusEntity;
import iuap.uitemplate.rt.mybatis.mappers.UITempMapper;
import iuap.uitemplate.rt.mybatis.mappers.UITempNexusMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class UITenantTempDataManager {

    /**
     * The shared instance handed out by getInstance; Spring's own bean serves only to run the
     * setters.
     */
    private static UITenantTempDataManager instance = new UITenantTempDataManager();
    UITempMapper formTempMapper;
    UITempNexusMapper uiTempNexusMapper;

    public static UITenantTempDataManager getInstance() {
        return instance;
    }

    @Autowired
    public void setFormTemplateMapper(@Qualifier("UITempMapper") UITempMapper formTempMapper) {
        // Writes to the static instance, not to this object, so the injected mapper reaches
        // callers of getInstance.
        instance.formTempMapper = formTempMapper;
    }

    @Autowired
    public void setUITemplateNexusMapper(@Qualifier("UITempNexusMapper") UITempNexusMapper uiTempNexusMapper) {
        instance.uiTempNexusMapper = uiTempNexusMapper;

    }

    public void initData() {
        // The tenant id comes from the invocation context of the current call, so initData must
        // run within that tenant's call.
        String tenantId = InvocationInfoProxy.getTenantid();
        Map<String, Object> map = new HashMap<>();
        UITempNexusBaseEntity uiTempNexusBaseEntity = new UITempNexusBaseEntity();
        map = getMap(uiTempNexusBaseEntity.getDatamap());
        List<UITempNexusBaseEntity> nexusBaseEntityList = formTempMapper.queryNexusBaseTemplate(map);
        // A null or empty query result inserts nothing.
        if (nexusBaseEntityList != null && nexusBaseEntityList.size() > 0) {
            List<UITempNexusEntity> nexusEntityList = new ArrayList<UITempNexusEntity>(nexusBaseEntityList.size());
            UITempNexusEntity nexusEntity;
            for (int i = 0; i < nexusBaseEntityList.size(); i++) {
                nexusEntity = convert(nexusBaseEntityList.get(i), tenantId);
                // Adding at index i appends, since the list grows by one entry on each pass.
                nexusEntityList.add(i, nexusEntity);
            }
            uiTempNexusMapper.insertBatch(nexusEntityList);
        }
    }

    private UITempNexusEntity convert(UITempNexusBaseEntity nexusBaseEntity, String tenantId) {
        UITempNexusEntity nexusEntity = new UITempNexusEntity();
        // Each copy gets a new random key, sysflag "Y" and the current tenant id; the template,
        // node and nexus fields are copied unchanged.
        nexusEntity.setPk_nexus(UUID.randomUUID().toString());
        nexusEntity.setPk_temp(nexusBaseEntity.getPk_temp());
        nexusEntity.setFunnode(nexusBaseEntity.getFunnode());
        nexusEntity.setFunnode_name(nexusBaseEntity.getFunnode_name());
        nexusEntity.setNexuskey(nexusBaseEntity.getNexuskey());
        nexusEntity.setNexuskey_name(nexusBaseEntity.getNexuskey_name());
        nexusEntity.setSysflag("Y");
        nexusEntity.setTenant_id(tenantId);
        return nexusEntity;
    }

    /**
     * 将模版数据转换成map
     *
     * @param values
     * @return
     */
    private Map<String, Object> getMap(Map<String, Object> values) {
        // Returns two entries: "keys", an array of the map's keys in keySet iteration order, and
        // "values", the original map itself.
        Map<String, Object> map = new HashMap<String, Object>(2);
        Set<String> set = values.keySet();
        // The array is sized to the map, so each key fills one slot in turn.
        String[] keys = new String[values.size()];
        int i = 0;
        for (String key : set) {
            keys[i++] = key;
        }
        map.put("keys", keys);
        map.put("values", values);
        return map;
    }

}
