/*
 * Turns a list of form field maps into four text fragments for a view model: a single-quoted meta
 * object, a data-source fragment, a field-to-color map and a field-to-itemListener map.
 * generatorMetaDataMap walks the fields once and appends to shared StringBuilders. Reference
 * fields get a serialized reference model fetched through getRefModel. Every other component kind
 * is handed, together with the builders, to ComponentFactory, and the builders are read back
 * afterwards. getRefModel resolves the reference registration through a service bean, posts to its
 * REST endpoint and returns the model as JSON, or an empty string on any failure.
 */
package iuap.uitemplate.rt.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.yonyou.iuap.iweb.exception.WebRuntimeException;

import iuap.ref.base.context.RefPlatform;
import iuap.ref.entity.UIrefEntity;
import iuap.ref.sdk.refmodel.vo.RefViewModelVO;
import iuap.ref.service.impl.UIrefServiceImpl;
import iuap.ref.service.inf.IUIrefService;
import iuap.uitemplate.base.context.ContextHolder;
import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.rt.component.strategy.ComponentFactory;
import iuap.uitemplate.rt.vo.ViewMetaVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.client.RestTemplate;

/**
 * 注册引用模型服务字段集合
 * 包含元数据信息metadata、数据源dataSource、颜色colors
 */
public class ViewModelMetaDataGenerator {

    /**
     * Returns null, not an empty list, for null or empty input; otherwise a four-element list
     * ordered meta, data source, colors, itemListener script. Example: a field {fieldId:'name',
     * title:'Name', required:'Y'} starts its entry as 'name':{'label':'Name','required':'true'
     * after the opening meta:{'pk_boins':'','id':'<componetid>',.
     */
    public List<String> generatorMetaDataMap(List<Object> jsonCompContentMap, String pk_md, String componetid) throws InstantiationException, IllegalAccessException {
        List<String> ret = new ArrayList<>();
        if (jsonCompContentMap == null ||jsonCompContentMap.size() ==0)
            return null;

        // Opened here and closed with '}' after the loop; every field entry is followed by a
        // comma, and the trim below removes the last one.
        StringBuilder strBuilder = new StringBuilder("meta:{'pk_boins':'',"+"'id':'"+componetid+"',");
        StringBuilder strBuilderDataSource=new StringBuilder();
        StringBuilder strBuilderColors=new StringBuilder();
        StringBuilder urlScript=new StringBuilder();
        for (int i = 0; i < jsonCompContentMap .size(); i++) {
            Map dataMap = (Map) jsonCompContentMap.get(i);
            strBuilder.append("'" + dataMap.get("fieldId") + "':{'label':'" + dataMap.get("title") + "'");

            //itemCode
            if (dataMap.get("itemCode") != null &&!"".equals(dataMap.get("itemCode"))) {
                strBuilder.append(",'itemCode':'" + dataMap.get("itemCode") + "'");
            }

            // required
            if (isTrue(String.valueOf(dataMap.get("required")))) {
                strBuilder.append(",'required':'true'");
            }

            // subFormId
            if (dataMap.get("subFormId") != null && !"".equals(dataMap.get("subFormId"))) {
                strBuilder.append(",'subFormId':'" + String.valueOf(dataMap.get("subFormId")) + "'");
            }
            //pk_bo
            if(!"".equals(pk_md)&&pk_md!=null)
            {
                strBuilder.append(",'pk_bo':'" + pk_md + "'");
            }
            // defaultRows
            if (dataMap.get("defaultRows") != null) {
                // Appended without quotes, so the value is emitted as a bare number or literal.
                strBuilder.append(",'defaultRows':" + dataMap.get("defaultRows"));
            }
            //字段联动 itemListener
            if (dataMap.get("itemListener") != null) {
                // Each entry ends with a comma and the last one is trimmed after the loop, giving
                // for example 'city':{'itemListener':'x'}.
                urlScript.append("'").append(dataMap.get("fieldId")).append("':{'itemListener':'").append(dataMap.get("itemListener")).append("'},");
            }

            // borderColor 颜色,对应originId右上角绝对定位颜色块
            if (dataMap.get("borderColor") != null&&!"".equals(String.valueOf(dataMap.get("borderColor")))){
                strBuilderColors.append("'").append(dataMap.get("fieldId")).append("':'").append(dataMap.get("borderColor")).append("',");

            }
            //组件子表颜色
            else if (dataMap.get("subBorderColor") != null&&!"".equals(String.valueOf(dataMap.get("subBorderColor")))){
                strBuilderColors.append("'").append(dataMap.get("fieldId")).append("':'").append(dataMap.get("subBorderColor")).append("',");

            }

            // 参照
            if ("Reference".equalsIgnoreCase(String.valueOf(dataMap.get("componentKey")))) {
                // Both flags are cast directly, so when present they must be Boolean objects.
                boolean isMutiSelect = dataMap.get("isMutiSelect") != null && (Boolean) dataMap.get("isMutiSelect");//多选
                Object refParam = dataMap.get("refParam");// 自定义查询参数
                boolean leafSelect = false;
                if (dataMap.get("leafSelect") != null) {
                    leafSelect = (Boolean)dataMap.get("leafSelect");
                }

                Map contMeta = new HashMap();
                // Defaults to an empty map, so a missing contMeta leaves refcode null and
                // getRefModel then looks up by entityId.
                if (dataMap.get("contMeta") instanceof  Map) {
                    contMeta = (Map) dataMap.get("contMeta");// 元数据参照
                }
                String refcode = null;
                if (contMeta.get("refcode") !=null)
                    refcode = String.valueOf(contMeta.get("refcode"));// 元数据参照

                // String.valueOf turns a missing entityId into the text "null", so it is never
                // null here.
                String entityId = String.valueOf(dataMap.get("entityId"));// 引用注册ID
                //refurl 参照后台需要
                String refModel = "'" + getRefModel(refcode, leafSelect,entityId) + "'";

                // The JSON from getRefModel is wrapped in single quotes; a failed lookup gives
                // 'refmodel':''.
                strBuilder.append(",'refmodel':" + refModel);
                strBuilder.append(",'fieldId':'"+dataMap.get("fieldId")+"'");
                String refcfg = "'{\"isMultiSelectedEnabled\":" + isMutiSelect + ",\"pageUrl\":\"uitemplate_web\",\"ctx\":\"" + RefPlatform.getCtx() +"\"}'";
                strBuilder.append(",'refcfg':" + refcfg);
                if (refParam != null && !"".equals(refParam.toString().trim())) {
                    // Single quotes become double quotes and the text is wrapped in braces, so
                    // 'a':1 is emitted as 'refparam':'{"a":1}'.
                    strBuilder.append(",'refparam':'{" + refParam.toString().replaceAll("'", "\"") + "}'");
                }
                // Only the reference branch closes the field object here.
                strBuilder.append("}");
            }
            //组件模型
            if (!"Reference".equalsIgnoreCase(String.valueOf(dataMap.get("componentKey")))){
                // The key selects the strategy; the builders are shared by reference and read back
                // below, since the strategy may append to them or replace them.
                ViewMetaVO viewMetaVO=new ViewMetaVO(String.valueOf(dataMap.get("componentKey")),dataMap,strBuilder,strBuilderDataSource,strBuilderColors,pk_md);
                ComponentFactory.getInstance().getViewMeta(viewMetaVO);
                if (viewMetaVO !=null){
                    strBuilder=viewMetaVO.getCommonMetaBuilder();
                    strBuilderColors=viewMetaVO.getBuilderColorsBuilder();
                    strBuilderDataSource=viewMetaVO.getDataSourceBuilder();
                }
            }

            strBuilder.append(",");
        }
        // Trailing commas are trimmed before the closing brace so the last field entry has none.
        if (strBuilder.toString().endsWith(",")) {
            strBuilder.deleteCharAt(strBuilder.length() - 1);
        }
        if (urlScript.toString().endsWith(",")) {
            urlScript.deleteCharAt(urlScript.length() - 1);
        }
        if (strBuilderColors.toString().endsWith(",")) {
            strBuilderColors.deleteCharAt(strBuilderColors.length() - 1);
        }
        strBuilder.append("}");
        ret.add(strBuilder.toString());
        ret.add(strBuilderDataSource.toString());
        ret.add(strBuilderColors.toString());
        ret.add(urlScript.toString());
        return ret;
    }
    /**
     * Only the exact strings "Y" and "true" count; "TRUE" and the text "null" from a missing value
     * are false.
     */
    private boolean isTrue(String value) {
        if ("Y".equals(value) || "true".equals(value)) {
            return true;
        }
        return false;
    }
    /**
     * Looks the registration up by entityId only when refCode is null, otherwise by refCode, and
     * takes the first match of a PK lookup.
     */
    public String getRefModel(String refCode,boolean leafSelect,String entityId) {
        RefViewModelVO refViewModel =  new RefViewModelVO();
        IUIrefService iUIrefService = ContextHolder.getContext().getBean(UIrefServiceImpl.class);
        RestTemplate template = ContextHolder.getContext().getBean(RestTemplate.class);

        ObjectMapper objectMapper = new ObjectMapper();
        String refmodelview = "";
        try {
            UIrefEntity refEntity = null;
            if (refCode == null && entityId != null) {
                List<UIrefEntity> entityList = iUIrefService.queryRefModelByPK(entityId);
                if (entityList != null && entityList.size() > 0) {
                    refEntity = entityList.get(0);
                }
            } else {
                refEntity = iUIrefService.queryRefModelByCode(refCode);
            }
            // Thrown inside the try, so a missing registration ends up logged and yields an empty
            // string.
            if (refEntity == null) {
                throw new WebRuntimeException("\u6ca1\u6709\u627e\u5230\u53c2\u7167\u6ce8\u518c\u4fe1\u606f!refCode=" + refCode);
            }

            String refRestUrl = refEntity.getRefurl();
            RefViewModelVO refModel = null;
            //调用参照服务
            if (StringUtils.isNotEmpty(refRestUrl)) {
                refViewModel.setRefModelUrl(refRestUrl);//参照模型中的URL
                refViewModel.setRefCode(refCode);//参照编码
                if (StringUtils.isEmpty(refViewModel.getRefName())) {
                    refViewModel.setRefName(refEntity.getRefname());//参照名称
                }

                refRestUrl = RefPlatform.getBaseHome() + refRestUrl;
                // The registered URL is joined directly, so a stored "/ref/user/" becomes base
                // home + "/ref/user/getRefModelInfo".
                refModel = template.postForObject(refRestUrl + "getRefModelInfo", refViewModel,
                        RefViewModelVO.class);
                refModel.setRefCode(refCode);
                if (StringUtils.isEmpty(refModel.getRefName())) {
                    refModel.setRefName(refEntity.getRefname());
                }
                // The flag is inverted: leafSelect true means non-leaf nodes may not be selected.
                refModel.setIsNotLeafSelected(!leafSelect);
            }
            // When the registration has no refurl, refModel stays null and Jackson writes the text
            // "null".
            refmodelview = objectMapper.writeValueAsString(refModel);
        } catch (Exception e) {
            // Any failure is logged and swallowed, leaving refmodelview as the empty string.
            Platform.getUITemplatLogger().error(e.getMessage(), e);
        }
        return refmodelview;
    }
}
