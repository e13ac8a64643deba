/*
 * Looks up the template bound to a function node and a nexus key and returns its main-list column
 * descriptors as JSON text.
 */
package iuap.uitemplate.rt.util;

import com.yonyou.iuap.iweb.exception.WebRuntimeException;

import iuap.uitemplate.base.context.ContextHolder;
import iuap.uitemplate.base.ex.BusinessException;
import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.service.impl.UITempServiceImpl;
import iuap.uitemplate.rt.service.inf.IUITempService;
import iuap.uitemplate.rt.vo.QueryParamVO;

import org.codehaus.jettison.json.JSONException;

/**
 * 通过生成的元数据去查询上下文模板参数信息
 *
 */
public class TemplateParseUtil {

    public static String parse(String nexusKey, String funcnode) throws BusinessException, JSONException {
        QueryParamVO queryParamVO = new QueryParamVO();
        queryParamVO.setFunnode(funcnode);
        queryParamVO.setNexuskey(nexusKey);
        // The service bean is fetched from the application context on each call.
        UITempEntity uiTempEntity = getUITemplateService().queryTemplateByQueryParamVO(queryParamVO);
        if (uiTempEntity == null) {
            // A missing template is reported as a WebRuntimeException rather than as an empty
            // array.
            throw new WebRuntimeException("未找到相关模板");
        }

        return TemplateListFieldsGenerator.parse(uiTempEntity).toString();
    }

    private static IUITempService getUITemplateService() {
        return ContextHolder.getContext().getBean(UITempServiceImpl.class);
    }
}
