package iuap.uitemplate.rt.util;

import com.yonyou.iuap.persistence.vo.BaseEntity;

import iuap.uitemplate.base.context.ContextHolder;
import iuap.uitemplate.translate.ITranslateDataService;
import iuap.uitemplate.translate.impl.TranslateDataServiceImpl;

import org.codehaus.jettison.json.JSONObject;

/**
 * 提供实体对象与json对象的互转
 *
 */
public class TranslateDataUtil {

    /**
     * The program's service bean, shared by all callers; looked up when this class is first used.
     */
    private static ITranslateDataService translate = ContextHolder.getContext().getBean(TranslateDataServiceImpl.class);

    /**
     * The argument order differs from translateBaseEntity2JsonByTemplate, which takes the template
     * first.
     */
    public static JSONObject translateBaseEntity2Json(BaseEntity baseEntity, String templateJson) throws Exception {
        return translate.translateEntityToJSON(baseEntity, templateJson);
    }

    /**
     *  根据模板json将单据实体对象转为json对象
     * @param templateJson
     *      模板json
     * @param baseEntity
     *      单据实体对象
     * @return
     * @throws Exception
     */
    public static JSONObject translateBaseEntity2JsonByTemplate(String templateJson, BaseEntity baseEntity ) throws Exception {
        return translate.translateEntityToJSONByTemplate(templateJson,baseEntity);
    }

    /**
     * 将实体数组按照模板json转为json对象
     *
     * @param baseEntitys
     *      单据实体对象数组
     * @param templateJson
     *      模板json
     * @return
     * @throws Exception
     */
    public static JSONObject translateEntitysToJSON(BaseEntity[] baseEntitys, String templateJson) throws Exception {
        // Converts several entities at once into one JSON object under the same template.
        return translate.translateEntitysToJSON(baseEntitys, templateJson);
    }
}
