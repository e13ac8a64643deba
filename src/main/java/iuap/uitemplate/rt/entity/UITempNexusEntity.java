/*
 * Holds one template configuration row that links a template key to a function node and business
 * rule for a tenant. Its isdefault flag is what the template DAO reads to pick the default
 * template. The setters for funnode, sysflag, moduleid, tenant_id, pk_temp, nexuskey and both
 * display names also write their value into datamap under the same name. pk_nexus, ts, isdefault
 * and root_pk_temp stay in fields only. The nexus DAO builds its query probe through these
 * setters, so the filters it sets are in datamap too.
 */
package iuap.uitemplate.rt.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板配置实体类
 */
public class UITempNexusEntity {
    // 主键
    private String pk_nexus;
    // 模板主键
    private String pk_temp;
    // 业务规则
    private String nexuskey;
    // 功能点
    private String funnode;
    // 来源标记
    private String sysflag;
    // 所属模块代码
    private String moduleid;
    // 租户id
    private String tenant_id;
    // 时间戳
    private String ts;
    // 是否是默认模板，Y or N
    private String isdefault;
    // 根模板主键
    private String root_pk_temp;
    // 功能节点名称
    private String funnode_name;
    // 业务规则名称
    private String nexuskey_name;

    // 数据表对应的字段和字段对应的值列表
    private Map<String, Object> datamap = new HashMap<String, Object>();

    public String getFunnode() {
        return funnode;
    }

    public void setFunnode(String funnode) {
        this.funnode = funnode;
        datamap.put("funnode", funnode);
    }

    public String getSysflag() {
        return sysflag;
    }

    public void setSysflag(String sysflag) {
        this.sysflag = sysflag;
        datamap.put("sysflag", sysflag);
    }

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
        datamap.put("moduleid", moduleid);
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
        // The nexus DAO's query sets the tenant through this setter after transactSQLInjection, so
        // the value in datamap is the processed one.
        datamap.put("tenant_id", tenant_id);
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getPk_nexus() {
        return pk_nexus;
    }

    /**
     * Not copied into datamap, like ts, isdefault and root_pk_temp.
     */
    public void setPk_nexus(String pk_nexus) {
        this.pk_nexus = pk_nexus;
    }

    public String getPk_temp() {
        return pk_temp;
    }

    public void setPk_temp(String pk_temp) {
        this.pk_temp = pk_temp;
        datamap.put("pk_temp", pk_temp);
    }

    public String getNexuskey() {
        return nexuskey;
    }

    public void setNexuskey(String nexuskey) {
        this.nexuskey = nexuskey;
        datamap.put("nexuskey", nexuskey);
    }

    public Map<String, Object> getDatamap() {
        return datamap;
    }

    public void setDatamap(Map<String, Object> datamap) {
        // Replacing the map makes later setters write to the new one; entries already in the old
        // map are not carried over.
        this.datamap = datamap;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        // The template DAO treats only "Y" or "true" as default; any other value, such as "y" or
        // "TRUE", counts as non-default because String.equals is case-sensitive.
        this.isdefault = isdefault;
    }

    public String getRoot_pk_temp() {
        return root_pk_temp;
    }

    public void setRoot_pk_temp(String root_pk_temp) {
        this.root_pk_temp = root_pk_temp;
    }

    public String getFunnode_name() {
        return funnode_name;
    }

    public void setFunnode_name(String funnode_name) {
        // Unlike in UITempNexusBaseEntity, the display names here are copied into datamap.
        this.funnode_name = funnode_name;
        datamap.put("funnode_name", funnode_name);
    }

    public String getNexuskey_name() {
        return nexuskey_name;
    }

    public void setNexuskey_name(String nexuskey_name) {
        this.nexuskey_name = nexuskey_name;
        datamap.put("nexuskey_name", nexuskey_name);
    }
}
