/*
 * Builds a multi-select field: options go to the data source builder as a combodata_<fieldId>
 * array, while a default selection and the closing brace go to the common meta builder.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.List;
import java.util.Map;

/**
 * 多选
 */
public class CheckBoxComponent extends AbstractTemplateComponet{
	@Override
	public String getShowValue(String trueValue,String meta){
		return trueValue;
	}

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap=viewMetaVO.getDataMap();
		if(dataMap!=null){
			StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
			StringBuilder strBuilderDataSource=viewMetaVO.getDataSourceBuilder();
			// With options [{selectionId:a,name:A},{selectionId:b,name:B,defOption:true}] the
			// array becomes [{pk:'a',name:'A'},{pk:'b',name:'B'}] and the default is b.
			List<Map<String,Object>> dataList=(List)dataMap.get("options");
			String defalutValue=null;
			StringBuilder optionsBuilder=new StringBuilder("[");
			if(dataList!=null&&dataList.size()>0){
				int j=0;
				for(Map<String,Object> map:dataList){
					String nameStr=String.valueOf(map.get("name"));
					String pkStr=String.valueOf(map.get("selectionId"));
					// Only the last option omits its trailing comma.
					if(j<dataList.size()-1){
						optionsBuilder.append("{pk:'"+pkStr+"',")
						.append("name:'"+nameStr+"'},");
					}
					else{
						optionsBuilder.append("{pk:'"+pkStr+"',")
						.append("name:'"+nameStr+"'}");
					}
					// If several options are marked default, the last one wins.
					if(map.get("defOption")!=null&&"true".equals(String.valueOf(map.get("defOption")))){
						defalutValue=pkStr;
					}
					j++;
				}
			}
			optionsBuilder.append("]");
			// Null or empty options still write combodata_<fieldId>:[], with its trailing comma.
			strBuilderDataSource.append("combodata_"+dataMap.get("fieldId")+":"+optionsBuilder+",");
			if(defalutValue!=null){
				strBuilder.append(","+"'default':'"+defalutValue+"'");
			}
			strBuilder.append("}");
		}
		
	}

}
