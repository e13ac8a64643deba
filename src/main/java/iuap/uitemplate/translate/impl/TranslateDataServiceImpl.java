/*
 * Converts between metadata-described BaseEntity objects and JSON documents shaped by a UI
 * template, in both directions. Each public entry point first runs getTemplateParseInfo, which
 * turns the template JSON into an array of per-entity relation blocks. TranslateDataHelper then
 * picks the block that matches an entity's metadata id and whether that entity is the head or a
 * child. When building JSON, the head entity becomes "head" and the rows of every list-typed
 * attribute are appended to one shared "body.bodys" array. Child rows carry a "pk" object holding
 * the sub-form id and a fresh random UUID. Display values come from DataTypeFactory translators on
 * the template path, or from the local date and enum helpers on the plain path. In the other
 * direction, head and body JSON are filled into new entity instances by
 * TranslateDataHelper.getBaseEntity.
 */
package iuap.uitemplate.translate.impl;

import com.yonyou.iuap.context.InvocationInfoProxy;
import com.yonyou.iuap.iweb.util.ClassUtil;
import com.yonyou.iuap.persistence.bs.dao.MetadataDAO;
import com.yonyou.iuap.persistence.vo.BaseEntity;
import com.yonyou.metadata.mybatis.util.publish.model.data.UFDate;
import com.yonyou.metadata.spi.Attribute;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.ITypeEnum;
import com.yonyou.metadata.spi.service.MetadataServiceNotFoundException;
import com.yonyou.metadata.spi.service.ServiceFinder;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.base.util.json.Json2ObjectUtils;
import iuap.uitemplate.mdadapter.IMetaDataService;
import iuap.uitemplate.mdadapter.TemplateItem;
import iuap.uitemplate.mdadapter.impl.MetaDataServiceImpl;
import iuap.uitemplate.mdadapter.impl.ParamItem;
import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.profile.UITemplateCacheManager;
import iuap.uitemplate.rt.service.inf.IUITempService;
import iuap.uitemplate.rt.util.TemplateInfoGenerator;
import iuap.uitemplate.rt.util.TemplateListFieldsGenerator;
import iuap.uitemplate.rt.vo.ExtParam;
import iuap.uitemplate.rt.vo.TemplateParseInfo;
import iuap.uitemplate.translate.ITranslateDataService;
import iuap.uitemplate.translate.translator.DataFactory;
import iuap.uitemplate.translate.translator.DataTypeFactory;
import iuap.uitemplate.translate.translator.DataTypeParam;
import iuap.uitemplate.translate.translator.DataTypeResult;
import iuap.uitemplate.translate.translator.DataTypeTranslateFactory;
import iuap.uitemplate.translate.translator.DataTypeTranslator;
import iuap.uitemplate.translate.translator.EnumParam;
import iuap.uitemplate.translate.translator.RefParam;
import iuap.uitemplate.translate.util.TranslateDataFormulaHelper;
import iuap.uitemplate.translate.util.TranslateDataHelper;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Qualifier("TranslateDataServiceImpl")
@Service
public class TranslateDataServiceImpl implements ITranslateDataService {

    /**
     * Logger from the platform; the error paths below log through it or through a fresh
     * Platform.getUITemplatLogger() call.
     */
    private Logger logger = Platform.getUITemplatLogger();
    /**
     * Key written on every template-built JSON object: "false" when only identity fields are
     * present, "true" once template items have been filled from the entity.
     */
    private final static String ADD = "add";
    private final static String TRUE = "true";
    private final static String FALSE = "false";

    @Autowired
    private MetadataDAO metadataDao;

    /**
     * Only used to load a template model when the tenant-scoped cache has no entry for the
     * requested pk_temp.
     */
    @Autowired
    @Qualifier("UITempServiceImpl")
    private IUITempService uiTempService;

    /**
     * Shared metadata lookup used by most methods; translateEntitysToJSON and
     * translateJSONToEntityByTemplateAndJsonDataParam create their own local instances instead.
     */
    private IMetaDataService service = new MetaDataServiceImpl();

    /**
     * 数据类型转换工厂类.
     */
    private DataTypeFactory dataTypeFactory = DataFactory.getDataTypeFactoy();

    public DataTypeFactory getDataTypeFactory() {
        return dataTypeFactory;
    }

    /**
     * Lets the translator factory be replaced, for example by configuration; later conversions on
     * this instance use the new factory.
     */
    public void setDataTypeFactory(DataTypeFactory dataTypeFactory) {
        this.dataTypeFactory = dataTypeFactory;
    }

    @Override
    public JSONObject translateEntitysToJSON(BaseEntity[] baseEntitys, String templateJson) throws Exception {
        // The template is parsed once per call and shared by every entity in the array, so all
        // entities must be described by the same template.
        JSONArray tplArrayJson = this.getTemplateParseInfo(templateJson).getArrayInfo();

        // A null or empty input array returns null rather than an empty "entitiesData" array.
        if (baseEntitys != null && baseEntitys.length > 0) {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (int index = 0; index < baseEntitys.length; index++) {
                BaseEntity baseEntity = baseEntitys[index];
                IMetaDataService service = new MetaDataServiceImpl();
                // Metadata is resolved per entity, so one array may mix entity types; a null
                // result here would fail on isPrimary below.
                Entity entity = service.getEntity(baseEntity.getNamespace(), baseEntity.getMetaDefinedName());

                // The entity's own primary flag decides head or child lookup in the template, and
                // add=true fills every template item; element i of the output matches input i.
                array.put(index, this.transEntityToJSonByTemplate(tplArrayJson, baseEntity, entity, entity.isPrimary(), true));
            }

            json.put("entitiesData", array);

            return json;
        }
        return null;
    }

    /**
     * @param templateJson 模板JSON
     * @return {@link TemplateParseInfo }数组信息, 组件ID
     * @throws JSONException
     */
    private TemplateParseInfo getTemplateParseInfo(String templateJson) throws JSONException {
        TemplateParseInfo templateParseInfo = new TemplateParseInfo();

        if (StringUtils.isEmpty(templateJson)) {
            return templateParseInfo;
        }

        JSONArray array = new JSONArray(templateJson);

        JSONArray jsonArray = new JSONArray();

        if (array.length() > 0) {
            JSONObject json = array.getJSONObject(0);
            String pk_temp = json.getString("pk_temp");
            // The cache key is tenant id, "_" and pk_temp, so the same template pk is cached
            // separately for each tenant.
            String templateid = InvocationInfoProxy.getTenantid() + "_" + pk_temp;
            UITempEntity tempEntity = UITemplateCacheManager.getInstance().getModelEntity(templateid);

            if (tempEntity == null) {
                tempEntity = uiTempService.queryTempModelByPK(pk_temp);
            }
            // The component id is the metadata pk stored on the template model.
            templateParseInfo.setComponentId(tempEntity.getPk_metadata());
            Map<String, Object> templateInfoMap = TemplateListFieldsGenerator.getTempalteString(tempEntity);
            Map<String, Object> formLayoutMap = (Map<String, Object>) templateInfoMap.get("formLayout");
            Map<String, Object> resultMap = TemplateListFieldsGenerator.getRefMap(formLayoutMap);
            try {
                // A failure in the generator is only logged; arrayInfo is then the empty array
                // created above, so later relation lookups find nothing.
                jsonArray = new TemplateInfoGenerator().generator(resultMap, array);
            } catch (Exception e) {
                Platform.getUITemplatLogger().error(e.getMessage(), e);
            }
        }
        templateParseInfo.setArrayInfo(jsonArray);

        return templateParseInfo;
    }

    @Override
    public Object[] translateJsonToValueObjects(String json, String templateJson) throws Exception {
        if (json == null)
            return null;
        return translateToValueObjects(json, templateJson);
    }

    /**
     * JSON转换为VOs
     *
     * @param jsonData     JSONObject数据
     * @param templateJson V3 模板JSON数据
     * @return VO数组
     * @throws Exception
     */
    private Object[] translateToValueObjects(String jsonData, String templateJson) throws Exception {
        Object[] resultObject = new Object[1];
        JSONObject json = new JSONObject(jsonData);

        if (templateJson != null && !json.isNull("head")) {
            JSONObject headJson = json.getJSONObject("head");

            JSONArray tplArrayJson = this.getTemplateParseInfo(templateJson).getArrayInfo();

            // "cls" must be a fully qualified class name that ClassUtil can instantiate; that
            // instance supplies the namespace and name for the metadata lookup.
            String headCls = headJson.getString("cls");

            BaseEntity baseEntity = (BaseEntity) ClassUtil.newInstance(headCls);

            Entity entity = service.getEntity(baseEntity.getNamespace(), baseEntity.getMetaDefinedName());

            List<Attribute> attrList;

            JSONObject relationTemplateJson = null;
            if (entity != null) {
                relationTemplateJson = TranslateDataHelper.getRelationJsonByEntityId(entity.getId(), tplArrayJson, true);
            }

            // The head is filled from the head JSON using the head relation block (main=true);
            // without metadata the relation block is null.
            baseEntity = TranslateDataHelper.getBaseEntity(baseEntity, entity, relationTemplateJson, headJson, dataTypeFactory);

            // 表体配置JSON列表数据
            if (entity != null) {
                JSONArray bodys = null;
                jsonData = json.toString();

                // With no "body", bodys stays null and is handed to getJSONArrayByCls as null for
                // each list attribute.
                if (!json.isNull("body")) {
                    JSONObject body = json.getJSONObject("body");
                    bodys = body.getJSONArray("bodys");
                }

                attrList = entity.getAttributeList().getAttributes();
                for (Attribute attr : attrList) {
                    // Only list-style attributes are child collections; the attribute's type name
                    // is the child entity's metadata id.
                    if (ITypeEnum.STYLE_LIST.type.equals(attr.getDataTypeStyle())) {
                        Entity bodyEntity = service.getEntityById(attr.getTypeName(), null);
                        JSONObject bodyRelationTemplateJson = null;
                        if (entity != null) {
                            bodyRelationTemplateJson = TranslateDataHelper.getRelationJsonByEntityId(bodyEntity.getId(),
                                    tplArrayJson, false);
                        }

                        String body_fullName = bodyEntity.getFullClassName();

                        // Existing child rows on the instance are kept, and rows parsed from JSON
                        // are appended after them.
                        List<BaseEntity> body_list = (List<BaseEntity>) baseEntity.getAttribute(attr.getName());
                        if (body_list == null) {
                            body_list = new ArrayList<BaseEntity>();
                        }
                        if (body_fullName != null) {
                            // Body rows are matched to this child list by full class name, so each
                            // row in "bodys" must carry the class it belongs to.
                            JSONArray relationBodys = TranslateDataHelper.getJSONArrayByCls(body_fullName, bodys);
                            if (relationBodys != null && relationBodys.length() > 0) {
                                for (int index = 0; index < relationBodys.length(); index++) {
                                    BaseEntity bodyBaseEntity = (BaseEntity) ClassUtil.newInstance(body_fullName);
                                    bodyBaseEntity = TranslateDataHelper.getBaseEntity(bodyBaseEntity, bodyEntity, bodyRelationTemplateJson,
                                            relationBodys.getJSONObject(index), dataTypeFactory);
                                    body_list.add(bodyBaseEntity);
                                }

                            }
                        }
                        // The list is always written back, so a list attribute that was null ends
                        // up as an empty list.
                        baseEntity.setAttribute(attr.getName(), body_list);
                    }
                }
            }
            resultObject[0] = baseEntity;
        }

        return resultObject;
    }


    @Override
    public JSONObject translateEntityToJSON(BaseEntity baseEntity, String templateJson) throws Exception {
        JSONObject json = new JSONObject();
        // Plain conversion: pk is the raw attribute text and value is formatted locally, without
        // the DataTypeFactory translators.
        JSONArray tplArrayJson = this.getTemplateParseInfo(templateJson).getArrayInfo();
        Entity entity = service.getEntity(baseEntity.getNamespace(), baseEntity.getMetaDefinedName());

        // When metadata is missing, "head" is an empty object and no "body" key is written at all.
        json.put("head", entity == null ? new JSONObject() : transEntityToJSon(baseEntity, tplArrayJson, entity, true));

        if (entity != null) {
            JSONObject bodyJson = new JSONObject();
            JSONArray bodyarray = new JSONArray();
            List<Attribute> attrList = entity.getAttributeList().getAttributes();
            for (int index = 0; index < attrList.size(); index++) {
                Attribute attr = attrList.get(index);
                if (ITypeEnum.STYLE_LIST.type.equals(attr.getDataTypeStyle())) {
                    try {
                        // PropertyDescriptor needs bean-style getter and setter for the attribute
                        // name; the getter is invoked by reflection to read the child list.
                        PropertyDescriptor pd = new PropertyDescriptor(attr.getName(), baseEntity.getClass());
                        List<BaseEntity> entityList = (List<BaseEntity>) pd.getReadMethod().invoke(baseEntity, null);

                        if (entityList != null && entityList.size() > 0) {
                            // Rows of every child list are appended after those already present,
                            // so "bodys" is a flat array across all child attributes; for example,
                            // 2 rows then 3 rows land at indexes 0-1 and 2-4.
                            int length = bodyarray.length();
                            BaseEntity subBaseEntity = entityList.get(0);
                            // Metadata is looked up once from the first row and reused for all
                            // rows of this list.
                            Entity subEntity = service.getEntity(subBaseEntity.getNamespace(),
                                    subBaseEntity.getMetaDefinedName());
                            for (int i = 0; i < entityList.size(); i++) {
                                subBaseEntity = entityList.get(i);
                                bodyarray.put(i + length, this.transEntityToJSon(subBaseEntity, tplArrayJson, subEntity, false));
                            }
                        }
                    } catch (Exception e) {
                        Platform.getUITemplatLogger().error(e.getMessage(), e);
                        // Unlike the template-based variant, a failure reading a child list is
                        // rethrown after logging.
                        throw e;
                    }

                }
            }
            bodyJson.put("bodys", bodyarray);

            json.put("body", bodyJson);
        }
        return json;
    }

    /**
     * Entity对象转换为JSON对象
     *
     * @param baseEntity   EntitiType
     * @param tplArrayJson 模板JSON
     * @return JSONObject对象
     * @throws Exception
     */
    private JSONObject transEntityToJSon(BaseEntity baseEntity, JSONArray tplArrayJson, Entity entity, boolean main)
            throws Exception {
        JSONObject json = new JSONObject();
        List<Attribute> list = entity.getAttributeList().getAttributes();
        JSONObject relationjson = TranslateDataHelper.getRelationJsonByEntityId(entity.getId(), tplArrayJson, main);

        String dataTableId = null;

        if (relationjson != null) {
            try {
                // JSONObject.get throws when "datatableId" is absent; that exception is logged and
                // dataTableId stays null, so child rows then get no "pk" entry.
                Object dataTableIdObj = relationjson.get("datatableId");
                if (dataTableIdObj != null) {
                    dataTableId = dataTableIdObj.toString();
                    if (!main) {
                        JSONObject pkJson = new JSONObject();
                        pkJson.put("subFormId", dataTableId);
                        pkJson.put("pk", UUID.randomUUID());

                        json.put("pk", pkJson);
                    }
                }
            } catch (Exception e) {
                Platform.getUITemplatLogger().error(e.getMessage(), e);
            }

        }
        for (Iterator<Attribute> its = list.iterator(); its.hasNext(); ) {
            Attribute attr = its.next();
            JSONObject itemJson = new JSONObject();

            String code = attr.getName();
            String pk = null;
            Object showValue = null;
            // The lookup gives an unmarked item when the attribute has no entry in the relation
            // block, or when the block is null and the lookup fails; those attributes are left out
            // of the output.
            TemplateItem item = this.getTemplateItem(attr, relationjson);
            item.setSubFormId(dataTableId);
            if (item.isItem()) {
                if (code != null) {
                    if (ITypeEnum.TYPE_MDDate.type.equals(attr.getFieldType())) {
                        Object obj = baseEntity.getAttribute(code);
                        if (obj != null && obj instanceof Date) {
                            // Dates are read through Date.toString() and then parsed again by
                            // getFormatDate below.
                            pk = ((Date) obj).toString();
                        }
                    } else {
                        // A null attribute gives an empty pk, which the blank check below treats
                        // as "no value", so value stays null.
                        pk = baseEntity.getAttribute(code) == null ? "" : baseEntity.getAttribute(code).toString();
                    }
                }

                if (StringUtils.isNotBlank(pk)) {
                    if (ITypeEnum.TYPE_MDDate.type.equals(attr.getFieldType())) {
                        showValue = getFormatDate(pk);
                    } else if (ITypeEnum.ENUM.type.equals(attr.getFieldType()) && pk != null) {
                        showValue = getCombValue(pk.toString(), attr);
                    } else if (ITypeEnum.ENTITY.type.equals(attr.getFieldType())) {
                        String refName = attr.getDisplayName();
                        if (StringUtils.isBlank(refName)) {
                            // An entity reference whose metadata has no display name is skipped
                            // completely, with no output entry; with a display name it is written
                            // with a null value.
                            continue;
                        }

                    } else {
                        showValue = pk;
                    }
                }

                // "name" is the attribute's type display name, not the shown value.
                String showName = attr.getTypeDisplayName();

                itemJson.put("pk", pk);
                itemJson.put("value", showValue);

                itemJson.put("name", showName);
                itemJson.put("subFormId", item.getSubFormId());
                json.put(item.getFieldId(), itemJson);
            }
        }
        return json;

    }

    /**
     * 从JSON中获取对象详细信息
     *
     * @param attr 属性对象
     * @param json JSON对象
     * @return TemplateItem对象
     */
    private TemplateItem getTemplateItem(Attribute attr, JSONObject json) {
        TemplateItem item = new TemplateItem();
        String id = attr.getId();
        if (ITypeEnum.STYLE_REF.type.equals(attr.getDataTypeStyle())
                || ITypeEnum.STYLE_LIST.type.equals(attr.getDataTypeStyle())) {
            //如果是参照类型，则需要在模板中获取的id为typeName
            id = attr.getTypeName();
        }
        JSONObject itemjson = null;
        try {
            if (json.has(id)) {
                itemjson = json.getJSONObject(id);

                item.setId(id);
                if (itemjson != null) {
                    item.setItem(true);

                    // fieldId becomes the output key in transEntityToJSon, so an entry without
                    // fieldId is written under whatever value the helper returns.
                    String fieldId = TranslateDataHelper.getValueByJsonField(itemjson, "fieldId");

                    item.setFieldId(fieldId);
                }
            }
        } catch (JSONException e) {
            logger.error(e.getMessage(), e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return item;
    }

    /**
     * 时间格式化
     *
     * @param pk
     * @return
     */
    public Object getFormatDate(String pk) {
        UFDate ufdate = new UFDate(pk);
        return ufdate.toStdString();
    }

    /**
     * 获取枚举的值
     *
     * @param pk
     * @param attr
     * @return
     * @throws Exception
     */
    public String getCombValue(String pk, Attribute attr) throws Exception {
        // For enum attributes the type name is the enum's metadata id.
        String enumId = attr.getTypeName();
        //获取枚举值
        try {
            List<EnumItem> items = service.getEnumItemsByID(enumId);
            if (items != null && items.size() > 0) {

                for (int index = 0; index < items.size(); index++) {
                    EnumItem item = items.get(index);
                    // Matching is by string, so an enum value of 1 matches pk "1".
                    String value = item.getEnumValue().toString();
                    if (value != null) {
                        if (value.equals(pk)) {
                            return item.getEnumDisplay();
                        }
                    }
                }
            } else {
                return pk;
            }
        } catch (MetadataServiceNotFoundException e) {
            logger.error(e.getMessage(), e);
            return pk;
        }
        return pk;
    }


    @Override
    public JSONObject translateEntityToJSONByTemplate(String templateJson, BaseEntity baseEntity) throws Exception {
        JSONObject json = new JSONObject();
        JSONArray tplArrayJson = this.getTemplateParseInfo(templateJson).getArrayInfo();
        Entity entity = service.getEntity(baseEntity.getNamespace(), baseEntity.getMetaDefinedName());

        // Template-driven conversion: head and every non-empty child row use add=true, so all
        // template items are filled through the DataTypeFactory translators.
        json.put("head", entity == null ? new JSONObject() : transEntityToJSonByTemplate(tplArrayJson, baseEntity, entity, true, true));

        if (entity != null) {
            JSONObject bodyJson = new JSONObject();
            JSONArray bodyarray = new JSONArray();
            List<Attribute> attrList = entity.getAttributeList().getAttributes();
            for (int index = 0; index < attrList.size(); index++) {
                Attribute attr = attrList.get(index);
                if (ITypeEnum.STYLE_LIST.type.equals(attr.getDataTypeStyle())) {
                    // Each list attribute appends its rows to the same bodyarray, so bodys is flat
                    // across all child lists.
                    translateSubEntityToJSONByTemplate(attr, baseEntity, bodyarray, tplArrayJson);

                }
            }
            bodyJson.put("bodys", bodyarray);

            json.put("body", bodyJson);
        }

        return json;

    }

    /**
     * 子表处理
     *
     * @param attr
     * @param baseEntity
     * @param bodyarray
     * @param tplArrayJson 模板JSON
     */
    private void translateSubEntityToJSONByTemplate(Attribute attr, BaseEntity baseEntity,
                                                    JSONArray bodyarray, JSONArray tplArrayJson) {
        try {
            PropertyDescriptor pd = new PropertyDescriptor(attr.getName(), baseEntity.getClass());
            List<BaseEntity> entityList = (List<BaseEntity>) pd.getReadMethod().invoke(baseEntity, null);

            if (entityList != null && entityList.size() > 0) {
                int length = bodyarray.length();
                BaseEntity subBaseEntity = entityList.get(0);
                // Child metadata comes from the first row and is assumed to hold for every row of
                // the list.
                Entity subEntity = service.getEntity(subBaseEntity.getNamespace(),
                        subBaseEntity.getMetaDefinedName());
                for (int i = 0; i < entityList.size(); i++) {
                    subBaseEntity = entityList.get(i);
                    bodyarray.put(i + length, this.transEntityToJSonByTemplate(tplArrayJson, subBaseEntity,
                            subEntity, false, true));
                }
            } else {
                //如果子表为空，则初始化一个空子表
                int length = bodyarray.length();
                Entity subEntity = service.getEntityById(attr.getTypeName(), null);
                BaseEntity subBaseEntity = new BaseEntity();
                // The placeholder needs namespace and name for the identity fields; the namespace
                // is resolved from the child metadata's component id for the current tenant.
                String nameSapce = ServiceFinder.findMetadataService().getNameSpaceByCompID(subEntity.getComponentID(), InvocationInfoProxy.getTenantid());
                String metaDefinedName = subEntity.getName();
                subBaseEntity.setMetaDefinedName(metaDefinedName);
                subBaseEntity.setNamespace(nameSapce);
                // add=false makes the placeholder carry only pk, fullname, nameSpace,
                // metaDefinedName and add="false", without template items.
                bodyarray.put(length, this.transEntityToJSonByTemplate(tplArrayJson, subBaseEntity, subEntity, false, false));
            }
        } catch (Exception e) {
            Platform.getUITemplatLogger().error(e.getMessage(), e);
        }
    }

    /**
     * 参照模板JSON转换公共方法
     *
     * @param tplArrayJson JSON数据
     * @param baseEntity   实体对象
     * @param entity       元数据实体
     * @param main         表头识别符
     * @return JSONObject
     * @throws Exception
     */
    private JSONObject transEntityToJSonByTemplate(JSONArray tplArrayJson, BaseEntity baseEntity, Entity entity,
                                                   boolean main, boolean add) throws Exception {
        JSONObject json = new JSONObject();
        List<Attribute> list = entity.getAttributeList().getAttributes();

        String fullName = entity.getFullClassName();
        String nameSpace = baseEntity.getNamespace();
        String metaDefinedName = baseEntity.getMetaDefinedName();
        String entityName = entity.getName();

        JSONObject relationjson = TranslateDataHelper.getRelationJsonByEntityId(entity.getId(), tplArrayJson, main);

        String dataTableId = null;


        // relationjson must not be null here because has() is called on it directly.
        if (relationjson.has("datatableId")) {
            Object dataTableIdObj = relationjson.get("datatableId");
            if (dataTableIdObj != null) {
                dataTableId = dataTableIdObj.toString();

                if (!main) {
                    JSONObject pkJson = new JSONObject();
                    pkJson.put("subFormId", dataTableId);
                    pkJson.put("pk", UUID.randomUUID());

                    json.put("pk", pkJson);
                }
            }

        } else {
            // 如果模板未挂ID，则直接构造pk
            JSONObject pkJson = new JSONObject();
            pkJson.put("subFormId", dataTableId);
            pkJson.put("pk", UUID.randomUUID());

            json.put("pk", pkJson);
        }

        json.put("fullname", fullName);
        json.put("nameSpace", nameSpace);
        json.put("metaDefinedName", metaDefinedName);
        json.put(ADD, FALSE);

        // The relation block is walked as a map: "datatableId" is a plain value and every other
        // map-valued entry describes one template field with itemKey and itemCode.
        Map jsonMap = Json2ObjectUtils.string2Map(relationjson.toString());
        if (add && jsonMap != null && baseEntity != null) {
            json.put(ADD, TRUE);

            Set<String> keys = jsonMap.keySet();

            // One ParamItem is reused for every key; only key and itemCode change per iteration,
            // and list, entity, service and main stay fixed.
            ParamItem paramItem = new ParamItem();
            paramItem.setList(list);
            paramItem.setBaseEntity(baseEntity);
            paramItem.setService(service);
            paramItem.setMain(main);

            for (String key : keys) {
                if ("datatableId".equals(key)) {
                    // Entries handled after this key in map order use this datatableId as their
                    // subFormId.
                    dataTableId = jsonMap.get(key).toString();
                    continue;
                }

                Object obj = jsonMap.get(key);
                if (obj != null && obj instanceof Map) {
                    Map itemMap = (Map) obj;
                    String itemKey = (String) itemMap.get("itemKey");
                    String itemCode = (String) itemMap.get("itemCode");

                    paramItem.setKey(itemKey);
                    paramItem.setItemCode(itemCode);

                    TemplateItem item = this.getTemplateItem(paramItem, jsonMap, entityName);
                    item.setSubFormId(dataTableId);
                    if (item.isItem()) {
                        JSONObject itemJson = new JSONObject();

                        itemJson.put("pk", item.getPk());
                        itemJson.put("value", item.getShowValue());
                        // Both "value" and "name" hold the show value, unlike the plain path,
                        // where "name" is the type display name.
                        itemJson.put("name", item.getShowValue());
                        itemJson.put("scale", item.getScale());// 精度

                        itemJson.put("subFormId", item.getSubFormId());// 子表ID

                        json.put(key, itemJson);

                        // Related items (set when a reference translator returns its own template
                        // item) are written under their own fieldIds and share the parent's
                        // subFormId.
                        if (item.getRelationItems() != null) {
                            List<TemplateItem> relationList = item.getRelationItems();

                            for (TemplateItem realtionItem : relationList) {
                                itemJson = new JSONObject();

                                itemJson.put("pk", realtionItem.getPk());
                                itemJson.put("value", realtionItem.getShowValue());
                                itemJson.put("name", realtionItem.getShowValue());
                                itemJson.put("subFormId", item.getSubFormId());// 子表ID
                                json.put(realtionItem.getFieldId(), itemJson);
                            }
                        }
                    }
                }

            }
            // 执行公式
            TranslateDataFormulaHelper.execLoadFormulas(jsonMap, baseEntity, json);
        }

        return json;
    }

    /**
     * 从JSON中获取对象详细信息
     *
     * @param paramItem 参数对象
     * @param jsonMap   JSON映射
     * @param entityName 元数据实体名称
     * @return TemplateItem对象
     */
    private TemplateItem getTemplateItem(ParamItem paramItem, Map jsonMap, String entityName) throws Exception {
        TemplateItem item = new TemplateItem();
        String itemCode = paramItem.getItemCode();
        if (itemCode == null) {
            return item;
        }

        // Keeps the text after the last dot: "head.price" gives "price", and a code without a dot
        // is kept whole because lastIndexOf returns -1.
        int lastIndex = itemCode.lastIndexOf(".");
        itemCode = itemCode.substring(lastIndex + 1, itemCode.length());

        item.setItem(true);
        BaseEntity baseEntity = paramItem.getBaseEntity();

        for (Iterator<Attribute> its = paramItem.getList().iterator(); its.hasNext(); ) {
            Attribute attr = its.next();
            String id = attr.getId();
            if (ITypeEnum.STYLE_REF.type.equals(attr.getDataTypeStyle())
                    || ITypeEnum.STYLE_LIST.type
                    .equals(attr.getDataTypeStyle())
                    || ITypeEnum.ENUM.type
                    .equals(attr.getFieldType())) {
                // Reference, list and enum attributes are identified in the template by their type
                // name.
                id = attr.getTypeName();// 参照类型取相关的ID
            }

            // && binds tighter than ||: a match is either id equal to key with the attribute name
            // equal to the short code, or the full itemCode equal to entityName + "." + name, such
            // as "Order.price".
            if (id.equals(paramItem.getKey()) && attr.getName().equals(itemCode)
                    || paramItem.getItemCode().equals(entityName + "." + attr.getName())) {

                String pk = null;
                String showValue = null;
                String scale = null;

                String code = attr.getName();
                if (code != null) {

                    if (ITypeEnum.TYPE_MDDate.type.equals(attr.getFieldType())
                            || ITypeEnum.TYPE_MDDateTime.type.equals(attr.getFieldType())) {
                        Object obj = baseEntity.getAttribute(code);
                        if (obj != null && obj instanceof Date) {
                            // Date and DateTime values are carried as epoch milliseconds, for
                            // example 0 for the start of 1970 UTC; a non-Date value leaves pk
                            // null.
                            pk = String.valueOf(((Date) obj).getTime());
                        }
                    } else {
                        pk = baseEntity.getAttribute(code) == null ? "" : baseEntity.getAttribute(code).toString();
                    }
                }

                if (StringUtils.isNotBlank(pk)) {
                    DataTypeParam dataTypeParam = new DataTypeParam();
                    dataTypeParam.setDataType(attr.getFieldType());

                    // Non-date values go to the translator as their string form; dates as
                    // milliseconds, enums with the enum id and entity references with the
                    // referenced pk and type name.
                    Object value = pk;
                    if (ITypeEnum.TYPE_MDDate.type.equals(attr.getFieldType())
                            || ITypeEnum.TYPE_MDDateTime.type.equals(attr.getFieldType())) {
                        value = ((Date) baseEntity.getAttribute(code)).getTime();
                    } else if (ITypeEnum.ENUM.type.equals(attr.getFieldType())) {
                        EnumParam enumParam = new EnumParam();
                        enumParam.setEmumId(attr.getTypeName());

                        dataTypeParam.setEnumParam(enumParam);
                    } else if (ITypeEnum.ENTITY.type.equals(attr.getFieldType())) {
                        RefParam refParam = new RefParam();
                        refParam.setRefPk(pk);
                        refParam.setRefName(attr.getName());
                        refParam.setRefDisplayName(attr.getDisplayName());
                        refParam.setRefId(attr.getTypeName());

                        dataTypeParam.setRefParam(refParam);
                    }

                    dataTypeParam.setValue(value);

                    DataTypeTranslator dataTypeTranslator = dataTypeFactory.getDataTypeTranslator(dataTypeParam);

                    DataTypeResult result = dataTypeTranslator.getShowValue(dataTypeParam);

                    // ENTITY特殊处理
                    value = null;
                    pk = result.getPk();
                    showValue = result.getShowValue();
                    scale = result.getScale();
                    // For entity references, the translator may supply a whole TemplateItem, which
                    // replaces the one built here, including its related items.
                    if (ITypeEnum.ENTITY.type.equals(attr.getFieldType()) && result.getTemplateItem() != null) {
                        item = result.getTemplateItem();
                    }
                }
                String showName = attr.getTypeDisplayName();

                item.setPk(pk);
                item.setName(showName);
                item.setShowValue(showValue);
                item.setScale(scale);

                // Only the first matching attribute is used.
                break;
            }
        }

        // 单独处理dr, ts字段
        if ("dr".equals(itemCode) || "ts".equals(itemCode)) {
            String pk = null;
            String showValue = null;

            DataTypeParam dataTypeParam = new DataTypeParam();
            if ("ts".equals(itemCode)) {
                dataTypeParam.setDataType(ITypeEnum.TYPE_MDDate.type);
                // A null ts leaves the parameter without a value, and the translator receives it
                // that way.
                if (baseEntity.getAttribute(itemCode) != null) {
                    dataTypeParam.setValue(((Date) baseEntity.getAttribute(itemCode)).getTime());
                }
            } else if ("dr".equals(itemCode)) {
                dataTypeParam.setDataType(ITypeEnum.TYPE_Integer.type);
                dataTypeParam.setValue(baseEntity.getAttribute(itemCode));
            }

            DataTypeTranslator dataTypeTranslator = dataTypeFactory.getDataTypeTranslator(dataTypeParam);

            DataTypeResult result = dataTypeTranslator.getShowValue(dataTypeParam);

            pk = result.getPk();
            showValue = result.getShowValue();

            item.setPk(pk);
            item.setName(itemCode);
            item.setShowValue(showValue);
            item.setScale(null);
        }

        return item;
    }


    @Override
    public BaseEntity translateJSONToEntityByTemplateAndJsonData(String templateJson, String jsonData, String cls)
            throws Exception {
        // Same as the parameterized variant with an empty ExtParam, so namespace and name come
        // only from the instantiated cls.
        return translateJSONToEntityByTemplateAndJsonDataParam(templateJson, jsonData, cls, new ExtParam());
    }

    @Override
    public BaseEntity translateJSONToEntityByTemplateAndJsonDataParam(String templateJson, String jsonData, String cls,
                                                                      ExtParam extParam)
            throws Exception {
        if (jsonData == null || templateJson == null)
            return null;

        JSONArray tplArrayJson = this.getTemplateParseInfo(templateJson).getArrayInfo();

        JSONObject json = new JSONObject(jsonData);

        // 构建空的实体对象
        BaseEntity baseEntity = new BaseEntity();
        IMetaDataService service = new MetaDataServiceImpl();
        // ExtParam values are used when cls is null or cannot be instantiated; a successful
        // instantiation replaces them with the instance's own namespace and name.
        String nameSpace = extParam.getNameSpace();
        String metaDefinedName = extParam.getMetaDefinedName();
        if (cls != null) {
            try{
                baseEntity = (BaseEntity) ClassUtil.newInstance(cls);
                nameSpace = baseEntity.getNamespace();
                metaDefinedName = baseEntity.getMetaDefinedName();
            }catch (Exception e){
                // On failure, a plain BaseEntity carrying the ExtParam namespace and name stands
                // in for the class.
                baseEntity = new BaseEntity();
                baseEntity.setNamespace(nameSpace);
                baseEntity.setMetaDefinedName(metaDefinedName);
                Platform.getUITemplatLogger().error(e.getMessage(), e);
            }

        }
        Entity entity = service.getEntity(nameSpace, metaDefinedName);
        JSONObject relationJson = null;
        JSONObject dataJson = null;
        // 表头
        if (!json.isNull("head")) {
            // "head" takes precedence; "body" is read only when there is no head.
            dataJson = json.getJSONObject("head");

            if (entity != null) {
                relationJson = TranslateDataHelper.getRelationJsonByEntityId(entity.getId(), tplArrayJson, true);
            }
        }
        // 表体
        else if (!json.isNull("body")) {
            JSONObject body = json.getJSONObject("body");
            JSONArray bodys = body.getJSONArray("bodys");

            if (entity != null) {
                relationJson = TranslateDataHelper.getRelationJsonByEntityId(entity.getId(), tplArrayJson, false);
            }

            if (bodys.length() > 0) {
                // Only the first body row is converted; an empty "bodys" leaves dataJson null.
                dataJson = bodys.getJSONObject(0);
            }
        }

        // relationJson stays null when metadata is missing, and both inputs are null when the JSON
        // has neither head nor body; the helper receives them as they are.
        baseEntity = TranslateDataHelper.getBaseEntity(baseEntity, entity, relationJson, dataJson, dataTypeFactory);

        return baseEntity;
    }
}
