/*
 * Writes the approval-opinion field's meta into the ViewMetaVO's common meta builder as
 * single-quoted key/value pairs, then closes the object with a brace; a null data map writes
 * nothing.
 */
package iuap.uitemplate.rt.component.impl;

import iuap.uitemplate.rt.component.strategy.AbstractTemplateComponet;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.Map;

/**
 * 审批意见
 */
public class ApproveUserComponent extends AbstractTemplateComponet{

    @Override
    public void getViewMeta(ViewMetaVO viewMetaVO) {
        Map dataMap=viewMetaVO.getDataMap();
        if(dataMap!=null){
            StringBuilder strBuilder=viewMetaVO.getCommonMetaBuilder();
            // Values are concatenated as they are, so a missing key yields the text null inside
            // the quotes.
            strBuilder.append(","+"'componentKey':'"+dataMap.get("componentKey")+"'");
            strBuilder.append(",'type':'string'");
            strBuilder.append(","+"'fieldId':'"+dataMap.get("fieldId")+"'");
            strBuilder.append(","+"'processActivity':'"+dataMap.get("processActivity")+"'");
            strBuilder.append(","+"'isWriteApproveOpinion':'"+dataMap.get("isWriteApproveOpinion")+"'");
            strBuilder.append("}");
        }
    }

}
