/*
 * BaseEntity-typed counterpart of IBOTranslateDataService, declaring the same six conversions with
 * entity arguments and JSON-to-entity results typed as BaseEntity; translateJsonToValueObjects
 * still returns Object[].
 */
package iuap.uitemplate.translate;

import com.yonyou.iuap.persistence.vo.BaseEntity;

import iuap.uitemplate.rt.vo.ExtParam;

import org.codehaus.jettison.json.JSONObject;

/**
 * 实体和json的各种转换
 */
public interface ITranslateDataService {

    /**
     * Returns a single JSONObject for the whole array of entities.
     */
    public JSONObject translateEntitysToJSON(BaseEntity[] entitys, String templateId) throws Exception;

    public JSONObject translateEntityToJSON(BaseEntity entity, String templateId) throws Exception;

    /**
     * 相对应的实体VO
     */
    public Object[] translateJsonToValueObjects(String jsonData, String templateId) throws Exception;


    public JSONObject translateEntityToJSONByTemplate(String templateId,BaseEntity entity) throws Exception;


    /**
     * The declared return type means the class named by entityClassName has to yield a BaseEntity.
     */
    public BaseEntity translateJSONToEntityByTemplateAndJsonData(String templateId,String jsonData,String entityClassName) throws Exception;

    /**
     * 传入ext的绑定字段
     * 实体留出一个属性,定义绑定参收,默认不配置，如果需要绑定实体则配置
     */
    public BaseEntity translateJSONToEntityByTemplateAndJsonDataParam(String templateId,String jsonData,String entityClassName,ExtParam extParam) throws Exception;
}
