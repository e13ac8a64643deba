/*
 * Writes field metadata for a landline phone field: key, string type, field id, an optional
 * display formula and the landline validation type, then closes the builder with "}".
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;

/**
 * 联系电话分机
 *
 */

public class PhoneComponent extends AbstractTemplateComponet{

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap = viewMetaVO.getDataMap();
		// Stays empty when the map has no formula, so displayFormula is emitted as ''.
		String formula="";
		if (dataMap != null) {
			
			if(dataMap.get("formula")!=null){
				 formula =dataMap.get("formula").toString();
				 // The formula is embedded between single quotes, so quotes are escaped; a'b
				 // becomes a\'b.
				 formula=formula.replace("'", "\\'");
			}
			
			StringBuilder strBuilder = viewMetaVO.getCommonMetaBuilder();
			strBuilder.append(",'componentKey':'" + dataMap.get("componentKey") + "'");
			strBuilder.append(",'type':'string'");
			strBuilder.append(",'fieldId':'" + dataMap.get("fieldId") + "'");
			strBuilder.append(",'displayFormula':'"+formula+"'");
			strBuilder.append(",'validType':'landline'");
			strBuilder.append("}");
		}
	}

}
