/*
 * Produces display text and front-end field metadata for numeric fields. getShowValue rounds a
 * stored value to the decimalPlace found under descs in the field's JSON meta. getViewMeta appends
 * the field's properties to the builder taken from viewMetaVO, then closes it with "}". For a
 * read-only field whose formula tokens hold no field reference, isOnlyNumber turns those tokens
 * into an expression, FormulaParse evaluates it once, and the result is emitted as the default.
 */
package iuap.uitemplate.rt.component.impl;

import com.yonyou.iuap.formula.client.formulaparse.FormulaParse;
import com.yonyou.iuap.formula.formulaset.FormulaParseFather;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class NumberComponentComponent extends AbstractTemplateComponet{

	/**
	 * Sentinel that isOnlyNumber returns when the formula refers to a field; getViewMeta compares
	 * against it with equals.
	 */
	private static final String NO_DEFAULT = "no_default";

	@Override
	public String getShowValue(String trueValue,String jsonString){
		// An empty string or the literal text "null" yields null rather than a rounded number.
		if (!trueValue.equals("") && !trueValue.equals("null") ) {
			String decimalPlace = null;
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				decimalPlace = jsonObject.getJSONObject("descs").getString("decimalPlace");
			} catch (JSONException e) {
				Platform.getUITemplatLogger().error(e.getMessage(),e);
				// If descs or decimalPlace is missing, the raw value is returned unrounded after
				// logging.
				return trueValue;
			}

			int scale = Integer.parseInt(decimalPlace);
			BigDecimal bd = new BigDecimal(trueValue.trim());
			// Example: decimalPlace "2" and trueValue " 3.145 " trims to 3.145 and rounds HALF_UP
			// to "3.15"; "3" becomes "3.00".
			bd = bd.setScale(scale, RoundingMode.HALF_UP);

			return bd.toString();
		}else {
			return null;
		}
	}
	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap = viewMetaVO.getDataMap();
		if (dataMap != null) {
			boolean calculate = (boolean) dataMap.get("calculate");
			boolean editable = false;// 默认不可编辑
			// An explicit isEdit overrides the rule; without it, a calculated field is read-only
			// and any other field is editable.
			if(dataMap.get("isEdit") == null) {
				editable = !calculate;
			}else {
				editable = (boolean) dataMap.get("isEdit");
			}
			
			StringBuilder strBuilder = viewMetaVO.getCommonMetaBuilder();

			strBuilder.append(",'componentKey':'" + dataMap.get("componentKey") + "'");
			strBuilder.append(",'type':'string'");
			strBuilder.append(",'fieldId':'" + dataMap.get("fieldId") + "'");
			strBuilder.append(",'calculate':'" + dataMap.get("calculate") + "'");
			// The enable flag is written only when calculate prints as "Y" or "true".
			if(isTrue(String.valueOf(dataMap.get("calculate")))){
				strBuilder.append(",'enable':" + editable + "");
			}
			strBuilder.append(",'numberToChinese':'false'");
			strBuilder.append(",'decimalPlace':'" + dataMap.get("decimalPlace") + "'");

			strBuilder.append(",'isTotal':'" + dataMap.get("isTotal") + "'");
			strBuilder.append(",'mainTableField':'" + dataMap.get("mainTableField") + "'");
			strBuilder.append(",'editFormula':'" + dataMap.get("calculationFormula") + "'");
			strBuilder.append(",'moneyFields':'" + dataMap.get("numberFields") + "'");
			
			String numberFields = String.valueOf(dataMap.get("numberFields"));
			// 不可编辑默认值取表达式
			if (!editable && StringUtils.isNotBlank(numberFields)) {
				try {
					JSONArray numberArr = new JSONArray(numberFields);
					String editFormula = isOnlyNumber(numberArr);
					if (!editFormula.equals(NO_DEFAULT)){
						// Expressions containing "/0" get no default, so the evaluator is not
						// asked to divide by a literal zero.
						if (editFormula.indexOf("/0") < 0){
							FormulaParseFather fp = new FormulaParse();
							fp.setExpress(editFormula);
							String value = fp.getValue();
							strBuilder.append(",'default':'" + value + "'");
						}
					}
				}catch (JSONException e){
					// Malformed token JSON is logged and the default omitted; the closing brace
					// below is still appended.
					Platform.getUITemplatLogger().error(e.getMessage(),e);
				}
			}
			strBuilder.append("}");
		}

	}
	
	/**
	 * 公式中没有引用字段时将其替换成表达式
	 */
	public static String isOnlyNumber(JSONArray arr) throws JSONException {
		// Prefix "r->" starts the expression; operate, number and curves tokens are appended in
		// order, "@" becomes "/", and other types are skipped. Example: number 1, operate +,
		// number 2 gives "r->1+2".
		StringBuilder editFormula = new StringBuilder("r->");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject arrJson = arr.getJSONObject(i);
			if (arrJson.getString("type").equals("field")){
				// The first field token ends the scan, so one reference anywhere suppresses the
				// default.
				return NO_DEFAULT;
			}else if (arrJson.getString("type").equals("operate")){
				if (arrJson.getString("value").equals("@")){
					editFormula.append("/");
				}else {
					editFormula.append(arrJson.getString("value"));
				}
			}else if (arrJson.getString("type").equals("number")){
				editFormula.append(arrJson.getString("value"));
			}else if (arrJson.getString("type").equals("curves")){
				editFormula.append(arrJson.getString("value"));
			}
		}
		return editFormula.toString();
	}
	
	private boolean isTrue(String value) {
		// Only the exact strings "Y" and "true" count as true; "TRUE" or "1" do not.
		if("Y".equals(value) || "true".equals(value)) {
			return true;
		}
		return false;
	}

}
