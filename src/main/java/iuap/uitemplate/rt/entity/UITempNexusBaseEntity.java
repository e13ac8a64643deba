/*
 * Holds one base template configuration row. queryTemplate in the template DAO reads the pk_temp
 * of the first such row when no default configuration is found. The setters for template key,
 * rule, function node, country, industry, layer and module id also record their value in datamap
 * under the same name. pk_nexus, ts and the two display names stay only in fields. Unlike
 * UITempNexusEntity it has no tenant_id or isdefault field.
 */
package iuap.uitemplate.rt.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板配置（基础）实体类
 */
public class UITempNexusBaseEntity {
    // 配置表关联主键
    private String pk_nexus;
    // 模板主键
    private String pk_temp;
    // 业务规则
    private String nexuskey;
    // 业务规则名称
    private String nexuskey_name;
    // 功能节点
    private String funnode;
    // 功能节点名称
    private String funnode_name;
    // 国家
    private String pk_country;
    // 行业
    private String pk_industry;
    // 层级
    private String layer;
    // 模块编码
    private String moduleid;
    // 时间戳
    private String ts;

    // 数据表对应的字段和字段对应的值列表
    private Map<String, Object> datamap = new HashMap<String, Object>();

    public String getPk_nexus() {
        return pk_nexus;
    }

    /**
     * Not copied into datamap, so a map filled only by these setters lacks pk_nexus.
     */
    public void setPk_nexus(String pk_nexus) {
        this.pk_nexus = pk_nexus;
    }

    public String getPk_temp() {
        return pk_temp;
    }

    public void setPk_temp(String pk_temp) {
        this.pk_temp = pk_temp;
        // The datamap key is the field name, and a null argument is stored as a null entry rather
        // than removing the key, since HashMap accepts null values.
        datamap.put("pk_temp", pk_temp);
    }

    public String getNexuskey() {
        return nexuskey;
    }

    public void setNexuskey(String nexuskey) {
        this.nexuskey = nexuskey;
        datamap.put("nexuskey", nexuskey);
    }

    public String getFunnode() {
        return funnode;
    }

    public void setFunnode(String funnode) {
        this.funnode = funnode;
        datamap.put("funnode", funnode);
    }

    public String getPk_country() {
        return pk_country;
    }

    public void setPk_country(String pk_country) {
        this.pk_country = pk_country;
        datamap.put("pk_country", pk_country);
    }

    public String getPk_industry() {
        return pk_industry;
    }

    public void setPk_industry(String pk_industry) {
        this.pk_industry = pk_industry;
        datamap.put("pk_industry", pk_industry);
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
        datamap.put("layer", layer);
    }

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
        datamap.put("moduleid", moduleid);
    }

    public String getTs() {
        return ts;
    }

    /**
     * Stored as a String here, unlike the Date timestamp of UITempEntity, and not copied into
     * datamap.
     */
    public void setTs(String ts) {
        this.ts = ts;
    }

    public Map<String, Object> getDatamap() {
        return datamap;
    }

    /**
     * After the swap, setter calls write to the new map; entries already recorded in the old map
     * stay behind with it.
     */
    public void setDatamap(Map<String, Object> datamap) {
        this.datamap = datamap;
    }

    public String getNexuskey_name() {
        return nexuskey_name;
    }

    /**
     * Both display names are held only in fields, so the setters of this class never put
     * nexuskey_name or funnode_name into datamap.
     */
    public void setNexuskey_name(String nexuskey_name) {
        this.nexuskey_name = nexuskey_name;
    }

    public String getFunnode_name() {
        return funnode_name;
    }

    public void setFunnode_name(String funnode_name) {
        this.funnode_name = funnode_name;
    }
}
