/*
 * Its one void method receives a parameter map and a JSONObject and returns nothing.
 */
package iuap.uitemplate.translate;

import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

public interface IExecFormulaService {

    public void exceLoadFormula(Map<String,Object> paramMap, JSONObject jsonObject);
}
