/*
 * Mutable bundle of lookup values passed as the single argument of
 * ITranslateExtendService.getEntityShowValue. It has no constructor logic or validation. Every
 * field starts null and is filled through its setter, and each getter returns the stored reference
 * unchanged, so the receiver sees exactly what the caller set.
 */
package iuap.uitemplate.translate;

import com.yonyou.iuap.persistence.bs.dao.MetadataDAO;
import com.yonyou.iuap.persistence.vo.BaseEntity;

import iuap.uitemplate.mdadapter.TemplateItem;
import iuap.uitemplate.mdadapter.impl.ParamItem;

import java.util.Map;

public class EntityQueryParam {

    private String refName; //参照名称
    private String refId; //参照id
    private String pk; //主键
    private TemplateItem templateItem; //模版
    private ParamItem paramItem;
    /**
     * Raw, untyped Map, so keys and values come back as Object and need casts.
     */
    private Map jsonMap;
    /**
     * Entity carried along with the reference data; the getter hands back the same instance that
     * was set.
     */
    private BaseEntity baseEntity;
    /**
     * Only the DAO reference is held here; the bundle itself runs no queries.
     */
    private MetadataDAO metadataDao;

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public TemplateItem getTemplateItem() {
        return templateItem;
    }

    public void setTemplateItem(TemplateItem templateItem) {
        this.templateItem = templateItem;
    }

    public ParamItem getParamItem() {
        return paramItem;
    }

    public void setParamItem(ParamItem paramItem) {
        this.paramItem = paramItem;
    }

    public Map getJsonMap() {
        return jsonMap;
    }

    public void setJsonMap(Map jsonMap) {
        this.jsonMap = jsonMap;
    }

    public BaseEntity getBaseEntity() {
        return baseEntity;
    }

    public void setBaseEntity(BaseEntity baseEntity) {
        this.baseEntity = baseEntity;
    }

    public MetadataDAO getMetadataDao() {
        return metadataDao;
    }

    public void setMetadataDao(MetadataDAO metadataDao) {
        this.metadataDao = metadataDao;
    }
}
