/*
 * Writes three sibling entries into the common meta builder: the interval field itself, pointing
 * at its start and end fields, then one entry keyed by each of those fieldIds with label,
 * read-only flag, format, fieldId, required and pk_bo. Patterns go from yyyy and dd to YYYY and
 * DD, the reverse of DateComponentComponent.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;

/**
 * 日期区间
 */
public class DateIntervalComponent extends AbstractTemplateComponet{

	@Override
	public String getShowValue(String trueValue,String meta){
		return trueValue;
	}

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap=viewMetaVO.getDataMap();
		if(dataMap!=null){
			StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
			String pk_bo=viewMetaVO.getPk_bo();
			// start and end must be present and each carry a format, or the calls below throw
			// NullPointerException; only the interval's own format is optional.
			Map startMap=(Map)dataMap.get("start");
			Map endMap=(Map)dataMap.get("end");
			strBuilder.append(","+"'componentKey':'Dateinterval'");
			// The interval's read-only flag is written only when true, whereas the start and end
			// fields write theirs as they are.
			if(isTrue(String.valueOf(dataMap.get("isReadonly")))){
				strBuilder.append(","+"'isReadonly':'true'");
			}
			strBuilder.append(","+"'fieldId':'"+dataMap.get("fieldId")+"'");
			strBuilder.append(","+"'startField':'")
			.append(startMap.get("fieldId")).append("'");
			strBuilder.append(","+"'endField':'")
			.append(endMap.get("fieldId")).append("'");
			if(dataMap.get("format")!=null){
				String format=dataMap.get("format").toString();
				format=format.replace("yyyy", "YYYY");
				format=format.replace("dd", "DD");
				strBuilder.append(","+"'format':'")
				.append(format).append("'");
			}
			// With fieldId d and start field s this closes d's object and opens the next entry as
			// 's':{'label':..., so the final brace closes the end field's object.
			strBuilder.append("},");
			strBuilder.append("'"+startMap.get("fieldId")+"':{'label':'"+startMap.get("title")+"'");
			strBuilder.append(","+"'isReadonly':'")
			.append(startMap.get("isReadonly")).append("'");
			String format=startMap.get("format").toString();
			format=format.replace("yyyy", "YYYY");
			format=format.replace("dd", "DD");
			strBuilder.append(","+"'format':'")
			.append(format).append("'");
			strBuilder.append(","+"'fieldId':'"+startMap.get("fieldId")+"'");
			if(isTrue(String.valueOf(startMap.get("required")))){
				strBuilder.append(","+"'required':'true'");
			}
			if(pk_bo!=null&&!pk_bo.equals("")){
				strBuilder.append(","+"'pk_bo':'"+pk_bo+"'");
			}
			strBuilder.append("},");
			strBuilder.append("'"+endMap.get("fieldId")+"':{'label':'"+endMap.get("title")+"'");
			strBuilder.append(","+"'isReadonly':'")
			.append(endMap.get("isReadonly")).append("'");
			strBuilder.append(","+"'fieldId':'"+endMap.get("fieldId")+"'");
			format=endMap.get("format").toString();
			format=format.replace("yyyy", "YYYY");
			format=format.replace("dd", "DD");
			strBuilder.append(","+"'format':'")
			.append(format).append("'");
			if(isTrue(String.valueOf(endMap.get("required")))){
				strBuilder.append(","+"'required':'true'");
			}
			if(pk_bo!=null&&!pk_bo.equals("")){
				strBuilder.append(","+"'pk_bo':'"+pk_bo+"'");
			}
			strBuilder.append("}");
		}
	}
	/**
	 * Accepts only Y or true; a missing value arrives as the text null and counts as false.
	 */
	private boolean isTrue(String str){
		if("Y".equals(str)||"true".equals(str)){
			return true;
			}
		return false;
	}
}
