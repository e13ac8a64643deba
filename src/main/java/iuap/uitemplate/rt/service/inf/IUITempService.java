/*
 * Declares how templates are stored and found: a template can be fetched as an entity or as raw
 * JSON bytes, by template key, nexus key or a QueryParamVO, and listed per function node. The
 * parse utility treats a null entity from the QueryParamVO lookup as a template that was not
 * found.
 */
package iuap.uitemplate.rt.service.inf;

import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.vo.QueryParamVO;

import java.util.List;

public interface IUITempService {

    String addSaveTempModel(UITempEntity tempEntity);

    void updateTempModel(UITempEntity tempEntity);

    //根据模板pk查询模板信息
    UITempEntity queryTempModelByPK(String pk_temp);

    //根据nexuskey查询模板信息
    UITempEntity queryTempModelByNexuskey(String nexuskey);

    //根据模板pk查询模板json
    byte[] queryTempJsonByPk(String pk_temp);

    //根据nexuskey查询模板json
    byte[] queryTempJsonByNexuskey(String nexuskey);

    //根据QueryParamVO里的信息查询模板信息
    UITempEntity queryTemplateByQueryParamVO(QueryParamVO queryParamVO);

    //根据QueryParamVO里的信息查询模板json
    byte[] queryTemplateJsonByQueryParamVO(QueryParamVO queryParamVO);

    //根据funnode里的信息查询模板信息
    List<UITempEntity> geTempList(String funnode, String[] tempType);

    //根据funnode里的信息查询系统模板信息
    List<UITempEntity> querysysList(String funnode);

    void deleteTemplateBypktemp(String pk_temp);

}
