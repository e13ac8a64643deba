/*
 * Reads and writes UI template records through the injected mapper and works out which template
 * applies to a function node and business rule. Single-record lookups build a probe entity or pass
 * a key to the mapper. They return the first row, or null when the mapper gives null or an empty
 * list, and list lookups also turn an empty result into null. queryTemplate chains two
 * configuration lookups to find a template key, then reuses query to load the full record. Its
 * result therefore depends on the tenant context and the platform strategy at call time.
 */
package iuap.uitemplate.rt.dao.impl;

import iuap.uitemplate.base.context.InvocationInfoProxy;
import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.entity.UITempNexusBaseEntity;
import iuap.uitemplate.rt.entity.UITempNexusEntity;
import iuap.uitemplate.rt.mybatis.mappers.UITempMapper;
import iuap.uitemplate.rt.vo.QueryParamVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 模板存储相关操作DAO
 */
@Repository
public class UITempDAO {

    /**
     * Spring injects this mapper into the field and every method uses it; an instance made with
     * new has it null.
     */
    @Autowired
    UITempMapper formTempMapper;


    /**
     * 查询模板表主键
     *
     * @param pk_temp
     * @return
     */
    public String getTempPK(String pk_temp) {
        // Only the key is set on the probe entity, so the mapper is asked for rows with that
        // pk_temp; the key returned is the one stored in the first matching row.
        UITempEntity uitemp = new UITempEntity();
        uitemp.setPk_temp(pk_temp);
        List<UITempEntity> resutlmap = formTempMapper.query(uitemp);
        if (resutlmap != null && resutlmap.size() > 0) {
            UITempEntity ret = resutlmap.get(0);
            if (ret != null) {
                return ret.getPk_temp();
            }
        }
        return null;
    }

    /**
     * 新增
     *
     * @param uiTempEntity
     * @return
     */
    public String addSave(UITempEntity uiTempEntity) {
        // The key is read back from the same entity after the insert, so it is whatever the entity
        // held or whatever the mapper wrote into it; this method generates no key itself.
        formTempMapper.insert(uiTempEntity);
        return uiTempEntity.getPk_temp();
    }

    /**
     * 修改
     *
     * @param uiTempEntity
     */
    public void updateSave(UITempEntity uiTempEntity) {
        formTempMapper.update(uiTempEntity);
    }

    /**
     * 根据主键查询
     *
     * @param pk_temp
     * @return
     */
    public UITempEntity query(String pk_temp) {
        // Uses the same probe as getTempPK but returns the whole first row; queryTemplate calls
        // this to load the record once it has chosen a key.
        UITempEntity uitemp = new UITempEntity();
        uitemp.setPk_temp(pk_temp);
        List<UITempEntity> resutlmap = formTempMapper.query(uitemp);
        if (resutlmap != null && resutlmap.size() > 0) {
            UITempEntity ret = resutlmap.get(0);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    /**
     * 根据业务规则查询
     *
     * @param nexuskey
     * @return
     */
    public UITempEntity queryByNexus(String nexuskey) {
        // The nexus key goes straight to the mapper; when several templates match, the first row
        // in mapper order wins.
        List<UITempEntity> resutlmap = formTempMapper.queryByNexus(nexuskey);
        if (resutlmap != null && resutlmap.size() > 0) {
            UITempEntity ret = resutlmap.get(0);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    /**
     * 根据模板代码查询
     *
     * @param bo_code
     * @return
     */
    public UITempEntity queryByCode(String bo_code) {
        UITempEntity formtemp = new UITempEntity();
        List<UITempEntity> resutlmap = formTempMapper.query(formtemp);
        if (resutlmap != null && resutlmap.size() > 0) {
            UITempEntity ret = resutlmap.get(0);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    /**
     * 根据参数查询模板扩展表的查询.
     * funnode: 功能节点对应的的VO
     * nexuskey：其他的规则对应信息
     *
     * @param queryParamVO
     * @return
     */
    public UITempEntity queryTemplate(QueryParamVO queryParamVO) {
        // Stays null until a default configuration or a base configuration supplies a template
        // key.
        String pk_temp = null;
        String funnode = queryParamVO.getFunnode();
        String nexuskey = queryParamVO.getNexuskey();
        String tenantid = null;
        // The tenant filter is used only when the invocation context has a tenant id and the
        // platform query strategy is "3"; in every other case null is passed to the mapper as the
        // tenant.
        if (InvocationInfoProxy.getInstance().getTenantId() != null && "3".equals(Platform.getTemplateQueryStrategy())) {
            tenantid = InvocationInfoProxy.getInstance().getTenantId();
        }
        List<UITempNexusEntity> nexusEntityList = formTempMapper.queryNexusTemplateByParam(nexuskey, funnode, tenantid);
        if (nexusEntityList != null && nexusEntityList.size() > 0) {
            UITempNexusEntity defaultNexusEntity = null;
            // 查找默认（Y 或 true）的配置，多个时以最后一个为准
            for (int index = 0; index < nexusEntityList.size(); index++) {
                UITempNexusEntity nexusEntity = nexusEntityList.get(index);
                // Both "Y" and "true" count as default. For rows [A:Y, B:N, C:true] the loop keeps
                // A, skips B, then replaces A with C, so the key comes from C.
                if (nexusEntity != null && ("Y".equals(nexusEntity.getIsdefault()) || "true".equals(nexusEntity.getIsdefault()))) {
                    defaultNexusEntity = nexusEntity;
                }
            }
            if (defaultNexusEntity != null) {
                pk_temp = defaultNexusEntity.getPk_temp();
            }
        }

        // 没有默认配置时取基础配置的第一条
        if (pk_temp == null) {
            // The fallback reads the base configuration by the same nexus key and function node,
            // always passes null as the tenant, and takes the key of the first row.
            List<UITempNexusBaseEntity> nexusBaseEntityList = formTempMapper.queryNexusBaseTemplateByParam(queryParamVO.getNexuskey(), queryParamVO.getFunnode(), null);
            if (nexusBaseEntityList != null && nexusBaseEntityList.size() > 0) {
                pk_temp = nexusBaseEntityList.get(0).getPk_temp();
            }
        }

        if(pk_temp != null){
            // A second mapper round trip loads the full template; if no template row has that key,
            // the result is null even though a configuration matched.
            return query(pk_temp);
        }else{
            return null;
        }
    }

    /**
     * 根据pk_temp得到模板信息
     * @param  pk_temps  模板主键集合
     * @return List<UITempEntity>
     */
    public List<UITempEntity> getTempList(String tenant_id,String[] pk_temps) {
        // An empty result becomes null, so callers must check for null before they iterate.
        List<UITempEntity> resutlmap = formTempMapper.queryList(tenant_id,pk_temps);
        if (resutlmap != null && resutlmap.size() > 0) {
            return resutlmap;
        }
        return null;
    }

    /**
     * 按租户查询模板列表
     * @param  tenant_id  租户id
     * @return List<UITempEntity>
     */
    public List<UITempEntity> querysysList(String tenant_id) {
        // Applies the same empty-to-null rule as getTempList.
        List<UITempEntity> resutlmap = formTempMapper.querysysList(tenant_id);
        if (resutlmap != null && resutlmap.size() > 0) {
            return resutlmap;
        }
        return null;
    }
    /**
     * 根据模板pk_temp删除一个TempEntity
     *
     * @param pk_temp
     */
    public void deleteTemplateBypktemp(String pk_temp){
        // Passes the key to the mapper's delete without first checking that a row exists.
        formTempMapper.delete(pk_temp);
    }


}
