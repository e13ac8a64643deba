/*
 * Appends a date field's meta to the common meta builder; when isSystemDate is set it also writes
 * the server's current date, formatted by the field's pattern, as the default.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 日期
 */
public class DateComponentComponent extends AbstractTemplateComponet{

	@Override
	public void getViewMeta(ViewMetaVO viewMetaVO) {
		Map dataMap=viewMetaVO.getDataMap();
		if(dataMap!=null){
			StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
			strBuilder.append(","+"'componentKey':'"+dataMap.get("componentKey")+"'");
			strBuilder.append(",'type':'string'");
			String format=(String)dataMap.get("format");
			// A missing isSystemDate counts as false, and format must be non-null when it is
			// true.
			boolean isSystemDate=dataMap.get("isSystemDate")!=null&&(Boolean)dataMap.get("isSystemDate");
			if(isSystemDate){
				// The stored pattern uses YYYY and DD, which SimpleDateFormat reads as week-year
				// and day-of-year, so they become yyyy and dd: YYYY-MM-DD turns into yyyy-MM-dd.
				SimpleDateFormat df=new SimpleDateFormat(format.replace("YYYY", "yyyy").replace("DD", "dd"));
				String sysDate=df.format(new Date());
				strBuilder.append(",'default':'"+sysDate+"'");
			}
			strBuilder.append(","+"'fieldId':'"+dataMap.get("fieldId")+"'");
			strBuilder.append("}");
		}
	}
}
