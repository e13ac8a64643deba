/*
 * Fills formula-driven fields of the data JSON by joining parameter values, without evaluating the
 * formula itself. For each template item carrying a "formula", TemplateFormulaParser supplies the
 * parameter names, and getParamValue resolves each one against the other items' codes and the data
 * JSON. The non-null results are joined with "+" and written into the item's data object as both
 * pk and name.
 */
package iuap.uitemplate.translate.util;

import com.yonyou.iuap.persistence.vo.BaseEntity;

import iuap.uitemplate.rt.formula.TemplateFormulaParser;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;

public class TranslateDataFormulaHelper {

    /**
     * jsonMap holds the template items under the same keys as json, which is the data object
     * modified in place.
     */
    public static void execLoadFormulas(Map jsonMap, BaseEntity baseEntity, JSONObject json) throws Exception {
        if (jsonMap != null) {
            Set<String> keys = jsonMap.keySet();
            for (String key : keys) {
                if ("datatableId".equals(key)) continue;
                Object obj = jsonMap.get(key);
                if (obj != null && obj instanceof Map) {
                    Map objMap = (Map) obj;
                    if (!objMap.containsKey("formula")) continue;
                    String formula = (String) objMap.get("formula");
                    List<String> paramnameList = TemplateFormulaParser.getInstance().getFormulasParamnames(formula);
                    StringBuffer stringBuffer = new StringBuffer();
                    if (paramnameList != null && paramnameList.size() > 0) {
                        int size = paramnameList.size();
                        for (int j = 0; j < size; j++) {
                            String paramname = paramnameList.get(j);
                            String paramvalue = getParamValue(jsonMap, json, paramname);
                            // Null values are dropped without a separator, so parameters a, b and
                            // c resolving to "1", null and "3" give "1+3".
                            if (paramvalue != null) {
                                if (stringBuffer.length() > 0) {
                                    stringBuffer.append("+");
                                }
                                stringBuffer.append(paramvalue);
                            }
                        }
                    }
                    // Items with no entry in json get nothing written.
                    if (json.has(key)) {
                        JSONObject itemJson = json.getJSONObject(key);
                        itemJson.put("pk", stringBuffer.toString());
                        itemJson.put("name", stringBuffer.toString());
                    }

                }
            }
        }
    }

    private static String getParamValue(Map jsonMap, JSONObject json, String paramname) throws Exception {
        if (jsonMap != null) {
            Set<String> keys = jsonMap.keySet();
            for (String key : keys) {
                if ("datatableId".equals(key)) continue;
                Object obj = jsonMap.get(key);
                if (obj != null && obj instanceof Map) {
                    Map objMap = (Map) obj;
                    String itemCode = (String) objMap.get("itemCode");
                    // An item matches when its itemCode equals the parameter name and the data has
                    // its key; matching items without a data entry are passed over.
                    if (paramname.equals(itemCode)) {
                        if (json.has(key)) {
                            JSONObject itemJson = json.getJSONObject(key);
                            if (itemJson.has("value")) {
                                return itemJson.getString("value");
                            } else {
                                // The item exists in the data but has no "value", so the parameter
                                // is left out of the join.
                                return null;
                            }

                        }
                    }
                }
            }
        }
        // A name with no usable match is returned as literal text, so parameter "x" contributes
        // "x" to the join.
        return paramname;
    }

}
