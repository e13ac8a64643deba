/*
 * Appends a fixed department reference model and closes the object; the data map is only checked
 * for null, none of its values are used.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;

/**
 * 参照-部门
 */
public class DepartmentComponent extends AbstractTemplateComponet{

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap=viewMetaVO.getDataMap();
		if(dataMap!=null){
			StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
			String i="1";
			// The JSON text is wrapped in single quotes, and i is appended to each name, so
			// refName reads 部门1.
			String refModel="'{\"refName\":\"部门"+i+"\",\"title\":\"部门"+i+"\",\"refUIType\":\"CommonRef\" ,"+
					"\"rootName\":\"部门"+i+"\",\"isNotLeafSelected\":true,"+
					"\"refModelClassName\":\"nc.ui.uap.funcreg.ref.MenuRefModel"+i+"\"}'";
			strBuilder.append(","+"'refmodel':"+refModel);
			strBuilder.append("}");
		}
	}

}
