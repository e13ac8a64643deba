/*
 * Writes metadata for a reference (lookup) field: a fixed refmodel literal and a refcfg string
 * carrying the multi-select flag and page URL, then closes the builder with "}".
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.HashMap;
import java.util.Map;

/**
 * 参照
 */

public class ReferenceComponent extends AbstractTemplateComponet{

	@Override
	public String getShowValue(String trueValue,String meta){
		return trueValue;
	}
	
	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap = viewMetaVO.getDataMap();
		if (dataMap != null) {
			StringBuilder strBuilder = viewMetaVO.getCommonMetaBuilder();

			// isMutiSelect is expected to be present as a Boolean in the data map.
			boolean isMutiSelect = (boolean) dataMap.get("isMutiSelect");
			
			Map contMeta = new HashMap();
			if(dataMap.get("contMeta") instanceof Map){
				contMeta = (Map) dataMap.get("contMeta");
			}
			String refModel = "'{\"refName\":\"测试\"}'"; //参照名字
			strBuilder.append(",'refmodel':" + refModel);
			// Example: isMutiSelect true gives
			// '{"isMultiSelectedEnabled":true,"pageUrl":"uitemplate_web"}' embedded as a
			// single-quoted string.
			String refcfg = "'{\"isMultiSelectedEnabled\":"+isMutiSelect+",\"pageUrl\":\"uitemplate_web\"}'";//参照配置
			strBuilder.append(",'refcfg':"+refcfg);
			strBuilder.append("}");
		}
	}
}
