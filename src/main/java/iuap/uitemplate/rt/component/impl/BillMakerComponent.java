/*
 * Appends the bill maker field's componentKey, string type, fieldId and isShowRelateAttr to the
 * common meta builder, then closes the object; a null data map writes nothing.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;

/**
 * 制单人
 */
public class BillMakerComponent extends AbstractTemplateComponet{

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap=viewMetaVO.getDataMap();
		if(dataMap!=null){
			StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
			strBuilder.append(","+"'componentKey':'"+dataMap.get("componentKey")+"'");
			strBuilder.append(",'type':'string'");
			strBuilder.append(","+"'fieldId':'"+dataMap.get("fieldId")+"'");
			// isShowRelateAttr is written quoted, so a boolean true becomes the string 'true'.
			strBuilder.append(","+"'isShowRelateAttr':'"+dataMap.get("isShowRelateAttr")+"'");
			strBuilder.append("}");
		}
	}

}
