/*
 * Persists and queries template configuration rows that link a template key to a function node and
 * business rule for a tenant. Inserts fill in a generated template key when none is given. Every
 * query passes its string arguments through SqlInjectionUtil.transactSQLInjection before they
 * reach the mapper. Queries return null rather than an empty list when nothing matches.
 */
package iuap.uitemplate.rt.dao.impl;

import iuap.uitemplate.base.util.GeneratePKUtil;
import iuap.uitemplate.rt.entity.UITempNexusEntity;
import iuap.uitemplate.rt.mybatis.mappers.UITempNexusMapper;
import iuap.uitemplate.rt.util.SqlInjectionUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 模板配置存储相关操作DAO
 */
@Repository
public class UITempNexusDAO {

    @Autowired
    UITempNexusMapper formTempNexusMapper;

    /**
     * 新增
     *
     * @param uiTempNexusEntity
     */
    public String addSave(UITempNexusEntity uiTempNexusEntity) {
        // Returns only a key it generated; when the caller already set pk_temp, the row is
        // inserted with that key and the method returns null.
        String pk_temp = null;
        // StringUtils.isEmpty treats both null and "" as missing, so either case gets a fresh key
        // from GeneratePKUtil before the insert.
        if (StringUtils.isEmpty(uiTempNexusEntity.getPk_temp())) {
            pk_temp = GeneratePKUtil.generateId();
            uiTempNexusEntity.setPk_temp(pk_temp);
        }
        formTempNexusMapper.insert(uiTempNexusEntity);
        return pk_temp;
    }

    /**
     * 修改
     *
     * @param uiTempNexusEntity
     */
    public void updateSave(UITempNexusEntity uiTempNexusEntity) {
        formTempNexusMapper.update(uiTempNexusEntity);
    }

    /**
     * 条件查询
     *
     * @param tenant_id
     * @param pk_temp
     * @param funnode
     * @param nexuskey
     */
    public List<UITempNexusEntity> query(String tenant_id, String pk_temp, String funnode, String nexuskey) {
        // Each filter value goes through transactSQLInjection and then its setter, which also
        // copies it into the probe's datamap.
        UITempNexusEntity uitemp = new UITempNexusEntity();
        uitemp.setTenant_id(SqlInjectionUtil.transactSQLInjection(tenant_id));
        uitemp.setPk_temp(SqlInjectionUtil.transactSQLInjection(pk_temp));
        uitemp.setFunnode(SqlInjectionUtil.transactSQLInjection(funnode));
        uitemp.setNexuskey(SqlInjectionUtil.transactSQLInjection(nexuskey));
        List<UITempNexusEntity> resutlmap = formTempNexusMapper.query(uitemp);
        if (resutlmap != null && resutlmap.size() > 0) {
            return resutlmap;
        }
        return null;
    }

    /**
     * 根据租户编号查询功能节点和模板主键展示
     *
     * @param tenant_id
     * @return
     */
    public List<UITempNexusEntity> queryNode(String tenant_id) {
        tenant_id = SqlInjectionUtil.transactSQLInjection(tenant_id);
        List<UITempNexusEntity> resutlmap = formTempNexusMapper.queryNode(tenant_id);
        if (resutlmap != null && resutlmap.size() > 0) {
            return resutlmap;
        }
        return null;
    }

    /**
     * Returns the rows from the mapper's queryDistinctNexuskey for one tenant and function node,
     * after both arguments pass through transactSQLInjection, or null when there are none.
     */
    public List<UITempNexusEntity> queryDistinctNexuskey(String tenant_id, String funnode) {
        tenant_id = SqlInjectionUtil.transactSQLInjection(tenant_id);
        funnode = SqlInjectionUtil.transactSQLInjection(funnode);
        List<UITempNexusEntity> resutlmap = formTempNexusMapper.queryDistinctNexuskey(tenant_id, funnode);
        if (resutlmap != null && resutlmap.size() > 0) {
            return resutlmap;
        }
        return null;
    }

}
