/*
 * Appends a label field's componentKey, a fixed string type and fieldId to the common meta
 * builder, then closes the object with a brace; a null data map writes nothing.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;

/**
 * 标签
 */
public class LabelComponent extends AbstractTemplateComponet{

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap=viewMetaVO.getDataMap();
		if(dataMap!=null){
			StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
			strBuilder.append(","+"'componentKey':'"+dataMap.get("componentKey")+"'");
			strBuilder.append(","+"'type':'string'");
			strBuilder.append(","+"'fieldId':'"+dataMap.get("fieldId")+"'");
			strBuilder.append("}");
		}
	}
}
