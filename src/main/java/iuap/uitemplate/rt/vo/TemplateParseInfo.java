/*
 * Pairs a JSON array with a component id; the array starts empty, so getArrayInfo is non-null
 * unless setArrayInfo is given null.
 */
package iuap.uitemplate.rt.vo;

import org.codehaus.jettison.json.JSONArray;

public class TemplateParseInfo {

    private JSONArray arrayInfo = new JSONArray();
    private String componentId;

    public JSONArray getArrayInfo() {
        return arrayInfo;
    }

    public void setArrayInfo(JSONArray arrayInfo) {
        this.arrayInfo = arrayInfo;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }
}
