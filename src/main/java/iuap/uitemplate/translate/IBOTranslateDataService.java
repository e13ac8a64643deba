/*
 * Template-driven conversions between entity objects and Jettison JSONObject, in both directions,
 * with entities typed as plain Object instead of BaseEntity.
 */
package iuap.uitemplate.translate;

import iuap.uitemplate.rt.vo.ExtParam;

import org.codehaus.jettison.json.JSONObject;

/**
 * 将实体数据转换为json的vo
 * 实体和json的各种转换
 */
public interface IBOTranslateDataService {

    public JSONObject translateEntitysToJSON(Object[] entitys, String templateId) throws Exception;

    public JSONObject translateEntityToJSON(Object entity, String templateId) throws Exception;

    public Object[] translateJsonToValueObjects(String jsonData, String templateId) throws Exception;

    /**
     * Same inputs as translateEntityToJSON, but with templateId first.
     */
    public JSONObject translateEntityToJSONByTemplate(String templateId, Object entity) throws Exception;

    /**
     * The target entity type is named by a class-name string.
     */
    public Object translateJSONToEntityByTemplateAndJsonData(String templateId, String jsonData, String entityClassName) throws Exception;

    /**
     * Adds an ExtParam to the JSON-to-entity conversion.
     */
    public Object translateJSONToEntityByTemplateAndJsonDataParam(String templateId, String jsonData, String entityClassName, ExtParam extParam) throws Exception;
}
