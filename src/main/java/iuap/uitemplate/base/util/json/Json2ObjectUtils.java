package iuap.uitemplate.base.util.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import iuap.uitemplate.base.context.Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Template JSON to maps.
 */
public class Json2ObjectUtils {

    private static final String LAYOUT_DETAIL = "layoutDetail";
    private static final String COMPONENT_KEY = "componentKey";
    private static final String HEAD_FORM = "headform";
    private static final String BODY_FORM = "bodyform";
    private static final List<String> TABLES = Arrays.asList("DataTable", "Table", "Grid", "Form");

    /**
     * JSON text to a map; blank or bad text gives an empty map.
     */
    public static Map string2Map(String json) {
        if (StringUtils.isBlank(json)) {
            return new HashMap();
        }
        try {
            return new ObjectMapper().readValue(json, HashMap.class);
        } catch (IOException e) {
            Platform.getUITemplatLogger().error(e.getMessage(), e);
            return new HashMap();
        }
    }

    /**
     * Form id to the list of its component maps, walking formLayout.layoutDetail (a map, or a JSON
     * string) as TemplateInfoGenerator does: fields outside tables under "headform", fields of a
     * table component under "bodyform_" + its subFormId. Containers are passed through.
     */
    public Map<String, Object> generateMapByMap(Map template) {
        Map<String, Object> forms = new LinkedHashMap<String, Object>();
        Object formLayout = template.get("formLayout");
        if (formLayout instanceof Map) {
            Object layout = ((Map) formLayout).get(LAYOUT_DETAIL);
            Map layoutMap = layout instanceof Map ? (Map) layout : string2Map((String) layout);
            collect(layoutMap.get(LAYOUT_DETAIL), HEAD_FORM, forms);
        }
        return forms;
    }

    private void collect(Object components, String formId, Map<String, Object> forms) {
        if (!(components instanceof List)) {
            return;
        }
        for (Object component : (List) components) {
            if (!(component instanceof Map)) {
                continue;
            }
            Map map = (Map) component;
            if (TABLES.contains(map.get(COMPONENT_KEY))) {
                collect(map.get(LAYOUT_DETAIL), BODY_FORM + "_" + map.get("subFormId"), forms);
            } else if (map.get(LAYOUT_DETAIL) instanceof List) {
                collect(map.get(LAYOUT_DETAIL), formId, forms);
            } else {
                ((List<Object>) forms.computeIfAbsent(formId, id -> new ArrayList<Object>())).add(map);
            }
        }
    }
}
