/*
 * Appends the code-rule field's layout, ordering, description, rule type, fields and decimals to
 * the common meta builder and closes the object; a null data map writes nothing.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;

/**
 * 编码规则
 */
public class CodeRuleComponent extends AbstractTemplateComponet{

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap=viewMetaVO.getDataMap();
		if(dataMap!=null){
			StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
			strBuilder.append(","+"'componentKey':'"+dataMap.get("componentKey")+"'");
			strBuilder.append(","+"'titleLayout':'"+dataMap.get("titleLayout")+"'");
			strBuilder.append(","+"'order':'"+dataMap.get("order")+"'");
			strBuilder.append(","+"'index':'"+dataMap.get("index")+"'");
			strBuilder.append(","+"'describe':'"+dataMap.get("describe")+"'");
			strBuilder.append(","+"'fieldId':'"+dataMap.get("fieldId")+"'");
			strBuilder.append(","+"'codeRuleType':'"+dataMap.get("codeRuleType")+"'");
			strBuilder.append(","+"'fields':'"+dataMap.get("fields")+"'");
			// Unlike the other values, decimals is unquoted, so a number stays numeric and a
			// missing key writes a bare null.
			strBuilder.append(","+"'decimals':"+dataMap.get("decimals")+"");
			strBuilder.append("}");
		}
	}
}
