/*
 * Writes a drop-down field's metadata: options go to the data-source builder as
 * combodata_<fieldId>:[...] with a trailing comma, and the default goes to the common meta builder
 * before it is closed with "}". Entries use name/value keys instead of the radio component's
 * pk/name.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 单选下拉框
 */

public class SelectComponent extends AbstractTemplateComponet{

	@Override
	public String getShowValue(String trueValue,String meta){
		// The stored value is returned as is; the option's name is not looked up.
		return trueValue;
	}

	
	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
    	Map dataMap = viewMetaVO.getDataMap();
    	if(dataMap != null){
    		StringBuilder strBuilder = viewMetaVO.getCommonMetaBuilder();
    		StringBuilder strBuilderDataSource = viewMetaVO.getDataSourceBuilder();
    		List<Map<String,Object>> dataList = (List<Map<String, Object>>) dataMap.get("options");

			String defalutValue = null;
			//固定选择项
			StringBuilder optionsBuilder = new StringBuilder("[");
			if (dataList != null && dataList.size() > 0) {
				int j = 0;

				for (Map<String, Object> map : dataList) {
					// Escaped for JavaScript because each value sits inside single quotes.
					String nameStr = StringEscapeUtils.escapeJavaScript(String.valueOf(map.get("name")));
					String pkStr = StringEscapeUtils.escapeJavaScript(String.valueOf(map.get("selectionId")));
					// The comma separates entries only; options A/a and B/b give
					// [{name:'A',value:'a'},{name:'B',value:'b'}].
					if(j<dataList.size()-1){
						optionsBuilder.append("{name:'" + nameStr + "',").append("value:'" + pkStr + "'},");
					}else{
						optionsBuilder.append("{name:'" + nameStr + "',").append("value:'" + pkStr + "'}");
					}
					
					// Any option whose defOption prints as "true" becomes the default; a later
					// flagged option replaces an earlier one.
					if(map.get("defOption") != null && "true".equals(String.valueOf(map.get("defOption")))){
						defalutValue = pkStr;
					}
					
					j++;
				}
			}
			// A missing or empty options list produces [] and leaves the default out.
			optionsBuilder.append("]");
			strBuilderDataSource.append("combodata_" + dataMap.get("fieldId") + ":"
					+ optionsBuilder + ",");
			
			if (defalutValue != null) {
				strBuilder.append(",'default':'" + defalutValue + "'");
			}
			strBuilder.append("}");
    	}
	}
}
