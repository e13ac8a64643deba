/*
 * Copies values from template form data into an entity object, driven by the attributes of an
 * aggregated business object. For each attribute, getAttributeValue finds the template item whose
 * item key matches the metadata attribute id or whose item code equals boCode.code. getFieldValue
 * then reads that item's key from the data JSON. The value is converted according to the
 * attribute's SQL type and written by reflection through setAttribute, which walks up the class
 * hierarchy. The same object passed in is returned, and unmatched fields are left untouched.
 */
package iuap.uitemplate.translate.util;

import com.yonyou.metadata.spi.ITypeEnum;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.base.entity.MDAggEntity;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.codehaus.jettison.json.JSONObject;

public class BOTranslateDataHelper {

    /**
     * clazz is the class where the field search starts, and a null mdAggEntity returns baseEntity
     * unchanged. Conversion errors, such as bad numbers or unparseable dates, are thrown out of
     * this method rather than logged.
     */
    public static Object get(Object baseEntity, MDAggEntity mdAggEntity, JSONObject relationTemplateJson, JSONObject relationDataJson, Class<?> clazz) throws Exception {
        if (mdAggEntity != null) {
            BOAttributeEntity[] boAttributeEntities = mdAggEntity.getBoAggentity().getBoas();
            String boCode = mdAggEntity.getBoAggentity().getBo().getBo_code();
            if (boAttributeEntities != null && boAttributeEntities.length > 0) {
                for (BOAttributeEntity boAttributeEntity : boAttributeEntities) {
                    String metaAttrId = boAttributeEntity.getPk_metadata_attr();
                    String code = boAttributeEntity.getCode();
                    String sqltype = boAttributeEntity.getSqltype();
                    Object value = getAttributeValue(relationTemplateJson, metaAttrId, relationDataJson, code, boCode);
                    // Null or empty-string values are skipped, so the entity's field keeps
                    // whatever it held before.
                    if (value == null || value.toString().length() == 0) {
                        continue;
                    } else {
                        Object v = value;
                        // Dates try epoch milliseconds first and then text; a ParseException from
                        // the text parse propagates out of get, unlike the translator's fallback
                        // to the current time.
                        if (ITypeEnum.TYPE_MDDate.type.equals(sqltype) || ITypeEnum.TYPE_MDDateTime.type.equals(sqltype)) {
                            Date dateValue = null;
                            try {
                                dateValue = new Date(Long.parseLong(String.valueOf(value)));
                            } catch (Exception e) {
                                dateValue = parse(String.valueOf(value));
                            }
                            v = dateValue;
                        } else if (ITypeEnum.TYPE_Integer.type.equals(sqltype)) {
                            v = Integer.valueOf(String.valueOf(value));
                        } else if (ITypeEnum.TYPE_MDDouble.type.equals(sqltype)) {
                            v = Double.valueOf(String.valueOf(value));
                        } else if (ITypeEnum.TYPE_MDBoolean.type.equals(sqltype)) {
                            if (value instanceof Boolean) {
                                v = value;
                            } else if ("Y".equals(String.valueOf(value)) || "TRUE".equals(String.valueOf(value))) {
                                v = true;
                            } else {
                                v = false;
                            }
                        } else if (ITypeEnum.ENUM.type.equals(sqltype)) {
                        }
                        // Types not handled above, enums included, are stored exactly as read from
                        // the JSON.
                        setAttribute(baseEntity, clazz, v, code);
                    }
                }
            }
        }
        return baseEntity;
    }

    private static Date parse(String value) throws ParseException {
        // The formatters are created on each call, so no state is shared and no locking is needed.
        // There is no Date.toString-style fallback, so text of any other length must match
        // yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        if (value == null || value.trim().length() == 0) return null;
        else value = value.trim();
        if (value.length() == 10) return dateFormatter.parse(value);
        if (value.length() == 8) return timeFormatter.parse(value);
        return dateTimeFormatter.parse(value);
    }

    /**
     * Searches clazz and then its superclasses for a field named code, stopping when clazz becomes
     * null. The field is made accessible first; type failures are logged, and the value is not set.
     */
    private static void setAttribute(Object baseEntity, Class<?> clazz, Object value, String code) {
        if (clazz == null) return;
        Field f = null;
        try {
            f = clazz.getDeclaredField(code);
            if (f != null) {
                f.setAccessible(true);
                f.set(baseEntity, value);
            }
        } catch (NoSuchFieldException e) {
            // The info log runs after the recursive call returns, once for each class level that
            // lacks the field.
            setAttribute(baseEntity, clazz.getSuperclass(), value, code);
            Platform.getUITemplatLogger().info(e.getMessage(), e);
        } catch (SecurityException e) {
            Platform.getUITemplatLogger().error(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            Platform.getUITemplatLogger().error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Platform.getUITemplatLogger().error(e.getMessage(), e);
        }
    }

    /**
     * Iteration stops at the first matching item. An item whose itemKey equals attrId is matched
     * by substring only, so code "name" matches itemCode "org.name", and no boCode fallback is
     * tried for that item. Other items need itemCode to equal boCode + "." + code exactly.
     */
    public static Object getAttributeValue(JSONObject templateJson, String attrId, JSONObject jsonData, String code, String boCode) throws Exception {
        if (templateJson == null) return null;
        Iterator<String> its = templateJson.keys();
        while (its.hasNext()) {
            String key = its.next();
            // These keys hold template-level ids, not item objects.
            if ("datatableId".equals(key) || "entityId".equals(key)) continue;
            // Every remaining key must hold a JSON object; otherwise getJSONObject throws out of
            // the method.
            JSONObject itemJson = templateJson.getJSONObject(key);
            if (itemJson.has("itemCode")) {
                if (attrId != null && !itemJson.isNull("itemKey") && attrId.equals(itemJson.getString("itemKey"))) {
                    String itemCode = itemJson.getString("itemCode");
                    if (itemCode.contains(code)) {
                        return getFieldValue(key, jsonData);
                    }
                } else {
                    String itemCode = itemJson.getString("itemCode");
                    String attrCode = boCode + "." + code;
                    if (attrCode.equals(itemCode)) {
                        return getFieldValue(key, jsonData);
                    }
                }
            }
        }
        return null;

    }

    private static Object getFieldValue(String key, JSONObject jsonData) throws Exception {
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // returns null.
        if (jsonData != null && key != null && !jsonData.isNull(key)) {
            return jsonData.get(key);
        }
        return null;
    }

}
