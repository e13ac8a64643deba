/*
 * Appends an email field's componentKey, string type, fieldId and display formula to the common
 * meta builder and closes the object.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;

/**
 * 电子邮件
 */
public class EmailComponent extends AbstractTemplateComponet{

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap=viewMetaVO.getDataMap();
		String formula="";
		if(dataMap!=null){
			if(dataMap.get("formula")!=null){
				// Single quotes are backslash-escaped to stay inside the quoted value, so a'b
				// becomes a\'b; with no formula an empty one is written.
				formula=dataMap.get("formula").toString().replace("'", "\\'");
			}
			StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
			strBuilder.append(","+"'componentKey':'"+dataMap.get("componentKey")+"'");
			strBuilder.append(",'type':'string'");
			strBuilder.append(","+"'fieldId':'"+dataMap.get("fieldId")+"'");
			strBuilder.append(","+"'displayFormula':'"+formula+"'");
			strBuilder.append("}");
		}
	}
}
