/*
 * Turns a stored template into front-end data in two ways. parse decodes the template's JSON bytes
 * as UTF-8, reads them into a map with Jackson, flattens that with Json2ObjectUtils and keeps only
 * the headform entries flagged isMainList, emitting one list-column object per entry. getRefMap
 * instead edits a layout's component maps in place: it gives Reference fields a preset refModel
 * and a position-based fieldId, rewrites Dateinterval formats, fills system dates through
 * processSysDate and appends the money type to Money titles inside a Datatable.
 */
package iuap.uitemplate.rt.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.base.ex.BusinessException;
import iuap.uitemplate.base.util.json.Json2ObjectUtils;
import iuap.uitemplate.rt.entity.UITempEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 根据前台传递的参数生成前端使用的模板信息
 *
 */
public class TemplateListFieldsGenerator {

    /**
     * Output keys of each list-column object; the FIELDID, ITEMCODE and ITEMKEY input keys fill
     * id, columncode and code, while title, required and componentkey use the same name on both
     * sides.
     */
    private static final String ID = "id";
    private static final String CODE = "code";
    private static final String COLUMNCODE = "columncode";
    private static final String TITLE = "title";
    private static final String REQUIRED = "required";
    private static final String COMPONENTKEY = "componentkey";
    private static final String FIELDID = "fieldId";
    private static final String ITEMCODE = "itemCode";
    private static final String ITEMKEY = "itemKey";
    /**
     * 是否列表显示
     */
    private static final String IS_MAINLIST = "isMainList";

    /**
     * The result is empty when the template has no headform entries flagged for the main list.
     */
    public static JSONArray parse(UITempEntity uiTempEntity) throws BusinessException, JSONException {
        JSONArray array = new JSONArray();
        Map<String, Object> jsonMap = getTempalteString(uiTempEntity);
        fillArray(array, jsonMap);
        return array;
    }

    /**
     * @param uiTempEntity 模板实体对象
     * @return 模板内容
     */
    public static Map<String, Object> getTempalteString(UITempEntity uiTempEntity) {
        // 模板内容
        byte[] bytes = uiTempEntity.getJsontemp();
        String jsonString = null;
        // Missing template bytes are turned into an empty string before parsing instead of raising
        // an error here.
        if (bytes == null) {
            jsonString = "";
        } else {
            try {
                // UTF-8 is a charset every Java runtime must support, so this catch is not
                // expected to fire.
                jsonString = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Platform.getUITemplatLogger().error(e.getMessage(),e);
            }
        }
        return string2Map(jsonString);
    }

    /**
     * @param jsonString 模板内容
     * @return map型模板内容
     */
    private static Map<String, Object> string2Map(String jsonString) {
        ObjectMapper maper = new ObjectMapper();
        Map<String, Object> jsonDataFileContent = new HashMap<>();
        try {
            // On success the parsed map replaces the empty default; an IOException is logged and
            // the empty HashMap is returned.
            jsonDataFileContent = maper.readValue(jsonString, HashMap.class);
        } catch (IOException e) {
            Platform.getUITemplatLogger().error(e.getMessage(),e);
        }
        return jsonDataFileContent;
    }

    /**
     * @param array   填充内容返回
     * @param jsonMap 模板信息
     * @throws JSONException
     */
    private static void fillArray(JSONArray array, Map<String, Object> jsonMap) throws JSONException {
        Json2ObjectUtils jsonUtil = new Json2ObjectUtils();
        Map<String, Object> comMap = jsonUtil.generateMapByMap(jsonMap);
        // Only the flattened "headform" list is read; a missing or empty list leaves the array
        // empty.
        List<Object> comps = (List<Object>) comMap.get("headform");
        if (comps == null || comps.size() == 0) {
            return;
        }
        for (int index = 0; index < comps.size(); index++) {
            Object compObject = comps.get(index);
            // Null and non-Map entries are skipped.
            if (compObject == null || !(compObject instanceof Map)) {
                continue;
            }
            Map<String, Object> dataMap = (Map<String, Object>) comps.get(index);
            //是否主列表字段
            if (dataMap.get(IS_MAINLIST) == null || !(Boolean) dataMap.get(IS_MAINLIST)) {
                continue;
            }
            JSONObject json = new JSONObject();

            // 该字段_id，用于提供前端查询结果匹配参数
            json.put(ID, dataMap.get(FIELDID));
            // 该字段对应columncode
            json.put(COLUMNCODE, dataMap.get(ITEMCODE));
            // 该字段对应code
            json.put(CODE, dataMap.get(ITEMKEY));
            // 该字段对应title
            json.put(TITLE, dataMap.get(TITLE));
            json.put(COMPONENTKEY, dataMap.get(COMPONENTKEY));
            json.put(REQUIRED,dataMap.get(REQUIRED));
            // Objects are appended in headform list order, so the output follows that order.
            array.put(json);
        }
    }

    /**
     * layoutDetail 中layoutDetail 参照字段特殊处理
     *
     * @param jsonToMap
     * @return
     */
    public static Map getRefMap(Map jsonToMap) {
        Json2ObjectUtils jsonUtil = new Json2ObjectUtils();
        Map operaMap = null;
        // layoutDetail may arrive as an already parsed Map, which is then edited in place and
        // returned, or as a JSON string that is parsed into a new map first.
        if ((jsonToMap.get("layoutDetail") instanceof Map)) {
            operaMap = (Map) jsonToMap.get("layoutDetail");
        } else {
            operaMap = Json2ObjectUtils.string2Map((String) jsonToMap.get("layoutDetail"));
        }
        // The components to process sit in the nested layoutDetail list of that map; each one is
        // changed in place.
        List layoutDetailList = (List) operaMap.get("layoutDetail");
        for (int i = 0; i < layoutDetailList.size(); i++) {
            HashMap cz = (HashMap) layoutDetailList.get(i);
            String componentKey = (String) cz.get("componentKey");
            if (StringUtils.equalsIgnoreCase(componentKey, "Reference")) {
                Map contMetaPK = (Map) cz.get("contMeta");
                // A missing or empty fieldId is replaced by the component's 1-based position, e.g.
                // the third entry gets 3.
                if (cz.get(FIELDID) == null || cz.get(FIELDID).equals("")) {
                    cz.put(FIELDID, i + 1);
                }
                String refModel = "";
                // refModel is a preset JSON text wrapped in single quotes, chosen by
                // contMeta.refcode: money, department and org each have their own, and every other
                // code gets a shared default.
                if ("money".equals(contMetaPK.get("refcode"))) {
                    refModel = "'{\"refName\":\"币种\",\"title\":\"币种\",\"refUIType\":\"CommonRef\" ,\"rootName\":\"币种\",\"isNotLeafSelected\":true,\"refModelClassName\":\"nc.ui.uap.funcreg.ref.MenuRefModel\"}'";
                } else if ("department".equals(contMetaPK.get("refcode"))) {
                    refModel = "'{\"refName\":\"部门\",\"title\":\"部门\",\"refUIType\":\"RefTree\" ,\"rootName\":\"部门\",\"isNotLeafSelected\":true,\"refModelClassName\":\"nc.ui.uap.funcreg.ref.MenuRefModel\"}'";
                } else if ("org".equals(contMetaPK.get("refcode"))) {
                    refModel = "'{\"refName\":\"组织\",\"title\":\"组织\",\"refUIType\":\"CommonRef\" ,\"rootName\":\"财务组织1\",\"isNotLeafSelected\":true,\"refModelClassName\":\"nc.ui.uap.funcreg.ref.MenuRefModel\"}'";
                } else {
                    refModel = "'{\"refName\":\"科目1\",\"title\":\"科目1\",\"refUIType\":\"CommonRef\" ,\"rootName\":\"财务组织1\",\"isNotLeafSelected\":true,\"refModelClassName\":\"nc.ui.uap.funcreg.ref.MenuRefModel\"}'";
                }
                cz.put("refModel", refModel);
            }
            if (StringUtils.equalsIgnoreCase(componentKey, "Dateinterval")) {
                if (cz.get("format") != null) {
                    // yyyy and dd are rewritten to YYYY and DD, e.g. "yyyy-MM-dd" becomes
                    // "YYYY-MM-DD"; the same rewrite applies to the start and end sub-maps.
                    String format = cz.get("format").toString().replace("yyyy", "YYYY");
                    format = format.replace("dd", "DD");
                    cz.put("format", format);
                }
                if (cz.get("start") != null) {
                    Map startMap = (Map) cz.get("start");
                    if (startMap.get("format") != null) {
                        String format = startMap.get("format").toString().replace("yyyy", "YYYY");
                        format = format.replace("dd", "DD");
                        startMap.put("format", format);
                        cz.put("start", startMap);
                    }
                }
                if (cz.get("end") != null) {
                    Map endMap = (Map) cz.get("end");
                    if (endMap.get("format") != null) {
                        String format = endMap.get("format").toString().replace("yyyy", "YYYY");
                        format = format.replace("dd", "DD");
                        endMap.put("format", format);
                        cz.put("end", endMap);
                    }
                }
            }
            // Runs for every component, not only Reference or Dateinterval ones; processSysDate
            // ignores keys it does not handle.
            processSysDate(cz, jsonUtil);

            //处理datatable中子组件
            if (StringUtils.equalsIgnoreCase(componentKey, "Datatable")) {
                List subLayoutDetailList = (List) cz.get("layoutDetail");
                for (int index = 0; index < subLayoutDetailList.size(); index++) {
                    HashMap subCz = (HashMap) subLayoutDetailList.get(index);
                    String subComponentKey = (String) subCz.get("componentKey");
                    //金额类型拼接
                    if (StringUtils.equalsIgnoreCase(subComponentKey, "Money")) {
                        String title = (String) subCz.get(TITLE);
                        Object moneyType = subCz.get("moneyType");
                        if (moneyType != null) {
                            // A money type is appended in parentheses, e.g. title "Amount" with
                            // moneyType "CNY" becomes "Amount(CNY)"; without one, the title is
                            // left as it is.
                            title = title + "(" + String.valueOf(moneyType) + ")";
                        }
                        subCz.put(TITLE, title);
                    }
                }
            }
        }
        // Puts back the same list, already edited, and returns the map that holds it.
        operaMap.put("layoutDetail", layoutDetailList);
        return operaMap;
    }

    /**
     * Fills sysDate for DateComponents flagged isSystemDate; a missing flag counts as false.
     * Recurses through TableLayout, TdLayout and Table children. Key matching here is
     * case-sensitive.
     */
    private static void processSysDate(HashMap cz, Json2ObjectUtils jsonUtil) {
        // Null or empty maps end the recursion quietly.
        if (cz == null || cz.size() == 0) {
            return;
        }
        String componentKey = (String) cz.get("componentKey");
        if ("DateComponent".equals(componentKey)) {
            String format = (String) cz.get("format");
            boolean isSystemDate = cz.get("isSystemDate") != null && (Boolean) cz.get("isSystemDate");
            if (isSystemDate) {
                // The pattern is turned back from YYYY/DD to yyyy/dd because in SimpleDateFormat
                // YYYY means week year and DD day of year; the current time is formatted in the
                // JVM's default time zone.
                SimpleDateFormat df = new SimpleDateFormat(format.replace("YYYY", "yyyy").replace("DD", "dd"));
                String sysDate = df.format(new Date());
                cz.put("sysDate", sysDate);
            }
        } else if ("TableLayout".equals(componentKey) || "TdLayout".equals(componentKey) || "Table".equals(componentKey)) {
            // Container children are visited depth-first, and each is expected to be a HashMap.
            List layoutDetailList = (List) cz.get("layoutDetail");
            for (int i = 0; i < layoutDetailList.size(); i++) {
                HashMap map = (HashMap) layoutDetailList.get(i);
                processSysDate(map, jsonUtil);
            }
        }
    }

}
