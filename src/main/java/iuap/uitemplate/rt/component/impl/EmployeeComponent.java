/*
 * Appends an employee reference model to the common meta builder and closes the object; isUnique
 * picks single or multiple selection, and no other data map value is used.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;

/**
 * 雇员
 */
public class EmployeeComponent extends AbstractTemplateComponet{

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap=viewMetaVO.getDataMap();
		if(dataMap!=null){
			StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
			String refModel="";
			String i="1";
			// isUnique must be present, since toString on a missing value throws; any text but
			// true takes the branch that adds isMultiSelectedEnabled.
			if(dataMap.get("isUnique").toString().equals("true")){
				refModel="'{\"refName\":\"科目"+i+"\",\"title\":\"科目"+i+"\",\"refUIType\":\"CommonRef\" ,"+
						"\"rootName\":\"财务组织"+i+"\",\"isNotLeafSelected\":true,"+
						"\"refModelClassName\":\"nc.ui.uap.funcreg.ref.MenuRefModel"+i+"\"}'";
			}
			else{
				refModel="'{\"refName\":\"科目"+i+"\",\"title\":\"科目"+i+"\",\"refUIType\":\"CommonRef\" ,"+
						"\"rootName\":\"财务组织"+i+"\",\"isMultiSelectedEnabled\":true,\"isNotLeafSelected\":true,"+
						"\"refModelClassName\":\"nc.ui.uap.funcreg.ref.MenuRefModel"+i+"\"}'";
			}
			strBuilder.append(","+"'refmodel':"+refModel);
			strBuilder.append("}");
		}
	}

}
