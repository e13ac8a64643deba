/*
 * Converts between business entity objects and the JSON row format a UI template uses, in both
 * directions, using the BO metadata registered for the template's component. Every public method
 * first calls getTtemplateParseInfo, which loads the template model and yields a component id and
 * a field-relation array. Entity names resolved by boQueryServiceImpl under the current tenant
 * then pick the metadata that drives each conversion. Entities become a "head" object plus a
 * "body.bodys" array of child rows, where list-typed attributes (sqltype "202") hold the children;
 * the reverse methods rebuild entities from that shape through BOTranslateDataHelper.
 */
package iuap.uitemplate.translate.impl;

import com.yonyou.iuap.context.InvocationInfoProxy;
import com.yonyou.iuap.iweb.util.ClassUtil;
import com.yonyou.metadata.mybatis.util.publish.model.data.UFDate;
import com.yonyou.metadata.spi.ITypeEnum;

import iuap.uitemplate.base.bo.service.impl.BOQueryServiceImpl;
import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.base.entity.BOAttributeEntity;
import iuap.uitemplate.base.entity.MDAggEntity;
import iuap.uitemplate.base.util.json.Json2ObjectUtils;
import iuap.uitemplate.mdadapter.TemplateItem;
import iuap.uitemplate.mdadapter.impl.BoParamItem;
import iuap.uitemplate.rt.entity.UITempEntity;
import iuap.uitemplate.rt.profile.UITemplateCacheManager;
import iuap.uitemplate.rt.service.inf.IUITempService;
import iuap.uitemplate.rt.util.TemplateInfoGenerator;
import iuap.uitemplate.rt.util.TemplateListFieldsGenerator;
import iuap.uitemplate.rt.vo.ExtParam;
import iuap.uitemplate.rt.vo.TemplateParseInfo;
import iuap.uitemplate.translate.IBOTranslateDataService;
import iuap.uitemplate.translate.ITranslateExtendService;
import iuap.uitemplate.translate.util.BOTranslateDataHelper;
import iuap.uitemplate.translate.util.TranslateDataHelper;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 模板数据和实体数据转换接口实现类
 * 
 * @see IBOTranslateDataService
 * @see ITranslateExtendService
 * @see DefaultTranslateExtendService
 */
@Qualifier("NewTranslateDataServiceImpl")
@Service
public class BOTranslateDataServiceImpl implements IBOTranslateDataService {
	
	/**
	 * Key and string values of the "add" flag written by transEntityToJSonByTemplate: "false" by
	 * default, "true" only when field values were filled in.
	 */
	private static final String ADD = "add";
	
	private static final String TRUE = "true";
	
	private static final String FALSE = "false";
	
	/**
	 * 用于判断字段是子字段表还是主表
	 * */
	private static final String STYLE_LIST = "202";
	
	/**
	 * 主实体判断标示
	 * */
	private static final String ISPRIMARY = "1";
	
	/**
	 * Queried by getTtemplateParseInfo only when the template model is not already in
	 * UITemplateCacheManager.
	 */
	@Autowired
	@Qualifier("UITempServiceImpl")
	private IUITempService uiTempService;
	
	/**
	 * Resolves the MDAggEntity metadata for a component id, an entity simple name and the current
	 * tenant; every conversion depends on it.
	 */
	@Autowired
	@Qualifier("BOQueryServiceImpl")
	private BOQueryServiceImpl boQueryServiceImpl;
	
	/**
	 * Formats display values in the BoParamItem-based getTemplateItem, its only user here; the
	 * setter lets another ITranslateExtendService replace the default.
	 */
	private ITranslateExtendService extendService = new DefaultTranslateExtendService();
	
	public ITranslateExtendService getExtendService() {
		return extendService;
	}
	
	public void setExtendService(ITranslateExtendService extendService) {
		this.extendService = extendService;
	}
	
	/**
	 * 实体数据转换成json数据集合
	 * @param entitys
	 * 			需要转换的实体集合
	 * @param templateJson
	 * 			模板数据
	 * @return JSONObject
	 * 			实体转换后对应的json数据
	 */
	@Override
	public JSONObject translateEntitysToJSON(Object[] entitys, String templateJson) throws Exception{
		// Parsing the template once yields the relation array and component id shared by every
		// entity in the loop.
		TemplateParseInfo templateParseInfo = getTtemplateParseInfo(templateJson);
		JSONArray temoanteInfoArray  = templateParseInfo.getArrayInfo();
		String componentId = templateParseInfo.getComponentId();
		if(entitys != null && entitys.length > 0){
			
			JSONObject json = new JSONObject();
			JSONArray array = new JSONArray();
			for (int index = 0; index < entitys.length; index++) {
				Object baseEntity = entitys[index];
				String entityName = baseEntity.getClass().getSimpleName();
				// Metadata is looked up per element by simple class name, so one array may mix
				// entity types.
				MDAggEntity mdAggEntity = boQueryServiceImpl.getMDAggEntity(componentId, entityName, InvocationInfoProxy.getTenantid());
				boolean main = false;
				// Only an isprimary value of exactly "1" marks the entity as main, which changes
				// the relation lookup and skips the random child pk.
				if(ISPRIMARY.equals(mdAggEntity.getMdComponent().getIsprimary())){
					main = true;
				}
				// add is true, so each entity's field values are written, not just its class
				// header.
				array.put(index, transEntityToJSonByTemplate(temoanteInfoArray, baseEntity, mdAggEntity, main, true));
			}
			json.put("entitiesData", array);
			return json;
		}	
		// A null or empty input yields null rather than an empty "entitiesData" array.
		return null;
		
	}
	/**
	 * 实体数据转换成json数据
	 * @param baseEntity
	 * 			需要转换的实体对象
	 * @param templateJson
	 * 			模板数据
	 * @return JSONObject
	 * 			实体转换后对应的json数据
	 */
	@Override
	public JSONObject translateEntityToJSON(Object baseEntity, String templateJson) throws Exception{
		JSONObject json = new JSONObject();
		TemplateParseInfo templateParseInfo = getTtemplateParseInfo(templateJson);
		JSONArray temoanteInfoArray  = templateParseInfo.getArrayInfo();
		String componentId = templateParseInfo.getComponentId();
		String entityName = baseEntity.getClass().getSimpleName();
		MDAggEntity mdAggEntity = boQueryServiceImpl.getMDAggEntity(componentId, entityName, InvocationInfoProxy.getTenantid());
		// Without metadata the head is an empty object and no "body" key is written at all.
		json.put("head", mdAggEntity == null ? new JSONObject() : transEntityToJSon(baseEntity, temoanteInfoArray, mdAggEntity, true));
		if(mdAggEntity != null){
			JSONObject bodyJson = new JSONObject();
			JSONArray bodyarray = new JSONArray();
			BOAttributeEntity[] boAttrs = mdAggEntity.getBoAggentity().getBoas();
			if(boAttrs != null && boAttrs.length > 0){
				for (int index = 0; index < boAttrs.length; index++) {
					BOAttributeEntity boAttr = boAttrs[index];
					//嵌套从表
					if((boAttr != null && STYLE_LIST.equals(boAttr.getSqltype()))){
						// Children are read through the JavaBean getter named by the attribute's
						// name, not its code.
						try {
							//从表实体
							PropertyDescriptor pd = new PropertyDescriptor(boAttr.getName(), baseEntity.getClass());
							List<Object> entityList = (List<Object>) pd.getReadMethod().invoke(baseEntity, null);
							if(entityList != null && entityList.size() > 0){
								// Rows are appended after those of earlier list attributes, e.g.
								// if two rows already exist, this list's rows land at indexes 2, 3
								// and onward.
								int length = bodyarray.length();
								Object subBaseEntity = entityList.get(0);
								String subEntityName = subBaseEntity.getClass().getSimpleName();
								// The metadata is resolved once from the first element's class and
								// reused for every element of the list.
								MDAggEntity subEntity = boQueryServiceImpl.getMDAggEntity(componentId, subEntityName, InvocationInfoProxy.getTenantid());
								for(int i = 0;i<entityList.size();i++){
									subBaseEntity = entityList.get(i);
									bodyarray.put(i+length,transEntityToJSon(subBaseEntity, temoanteInfoArray,  subEntity, false));
								}
							}
						} catch (Exception e) {
							Platform.getUITemplatLogger().error(e.getMessage(),e);
							// Failures are logged and rethrown, so one unreadable child list
							// aborts the whole conversion.
							throw e;
						}
					}
				}
			}
			bodyJson.put("bodys", bodyarray);
			json.put("body", bodyJson);
		}
		return json;
	}
	
	
	private JSONObject transEntityToJSon(Object baseEntity, JSONArray tplArrayJson, MDAggEntity mdAggEntity, boolean main) throws Exception {
		JSONObject json = new JSONObject();
		BOAttributeEntity[] boAttrs = mdAggEntity.getBoAggentity().getBoas();
		// The relation object maps metadata attribute ids to template field descriptions for this
		// entity; main selects head or child relations.
		JSONObject relationjson = TranslateDataHelper.getRelationJsonByEntityId(mdAggEntity.getMdComponent().getMd_entity_id(), tplArrayJson,main);
		String dataTableId = null;
		if(relationjson != null){
			try {
				Object dataTableIdObj = relationjson.get("datatableId");
				if (dataTableIdObj != null) {
					dataTableId = dataTableIdObj.toString();
					// Each child row gets a fresh random pk tagged with its data table id, so rows
					// differ even when their values are equal.
					if(!main){
						JSONObject pkJson = new JSONObject();
						pkJson.put("subFormId", dataTableId);
						pkJson.put("pk", UUID.randomUUID());
						json.put("pk",pkJson );
					}
				}
			} catch (Exception e) {
				// A failure reading datatableId is only logged; fields are still converted with a
				// null subFormId.
				Platform.getUITemplatLogger().error(e.getMessage(),e);
			}
		}
		if(boAttrs != null && boAttrs.length > 0){
			for (int index = 0; index < boAttrs.length; index++) {
				BOAttributeEntity boAttr = boAttrs[index];
				JSONObject itemJson = new JSONObject();
				String code = boAttr.getCode();
				String pk = null;
				Object showValue = null;
				// Attributes with no entry in the relation object come back unmarked and are
				// skipped below.
				TemplateItem item = getTemplateItem(boAttr, relationjson);
				item.setSubFormId(dataTableId);
				if(item.isItem()){
					Object codeObject = null;
					if(code != null){
						// Fields are read by the attribute code through reflection, including
						// private and inherited ones.
						codeObject = getAttribute(baseEntity, baseEntity.getClass(), code);
						// Dates become their epoch milliseconds, e.g. a Date one second after the
						// epoch gives pk "1000"; other values use toString, and null becomes "".
						if (codeObject != null && codeObject instanceof Date) {
							pk = String.valueOf(((Date) codeObject).getTime());
						} else {
							pk = codeObject == null ? "" : codeObject.toString();
						}
					}
					if(StringUtils.isNotBlank(pk)){
						String sqlType = boAttr.getSqltype();
						/**
						 * 依据不同的类型 做不同的值转换
						 */
						if(ITypeEnum.TYPE_MDDate.type.equals(sqlType)&&codeObject!=null) {
							UFDate ufdate = new UFDate(((Date)codeObject).getTime());
							showValue = ufdate.toStdString();
						}else if(ITypeEnum.ENUM.type.equals(sqlType)) {
							showValue = pk ;
						}else if(ITypeEnum.ENTITY.type.equals(sqlType)) {
							//TODO 参照的value和name如何获取和生成
							String refName = boAttr.getName();//($ref)
							// A reference attribute with a blank name is dropped from the output
							// entirely; otherwise its value stays null.
							if(StringUtils.isBlank(refName)) {
								continue;
							}
						}else {
							showValue = pk ;
						}
					}
					String showName = boAttr.getName();
					itemJson.put("pk", pk);
					itemJson.put("value", showValue);
					itemJson.put("name", showName);
					itemJson.put("subFormId", item.getSubFormId());
					// Output entries are keyed by the template's fieldId, not by the attribute
					// code.
					json.put(item.getFieldId(),itemJson);
				}
			}
		}
		return json;
	}
	
	/**
	 * Looks the field up on the class and then on each superclass in turn, and returns null once
	 * the chain runs out. The field is made accessible first, so private fields are read too.
	 */
	private Object getAttribute(Object baseEntity, Class<?> clazz,
			String code) {
		if(clazz == null){
			return null;
		}
		Field field = null;
		try {
			field = clazz.getDeclaredField(code);
			if(field != null){
				field.setAccessible(true);
				return field.get(baseEntity);
			}else{
				return null;
			}
		} catch (NoSuchFieldException e) {
			Platform.getUITemplatLogger().info(e.getMessage(),e);
			return getAttribute(baseEntity, clazz.getSuperclass(), code);
		} catch (SecurityException e) {
			// Reflection failures other than a missing field are logged and end the search with
			// null instead of trying the superclass.
			Platform.getUITemplatLogger().error(e.getMessage(),e);
		} catch (IllegalArgumentException e) {
			Platform.getUITemplatLogger().error(e.getMessage(),e);
		} catch (IllegalAccessException e) {
			Platform.getUITemplatLogger().error(e.getMessage(),e);
		}
		return null;
	}

	private TemplateItem getTemplateItem(BOAttributeEntity boAttr,  JSONObject json){
		TemplateItem item = new TemplateItem();
		// The lookup key is the attribute's metadata id, which must match a key of the relation
		// object.
		String id = boAttr.getPk_metadata_attr();
		if(ITypeEnum.STYLE_REF.type.equals(boAttr.getSqltype())||STYLE_LIST.equals(boAttr.getSqltype())){
			id = boAttr.getPk_metadata_attr();
		}
		JSONObject itemjson = null;
		try {
			// Without a matching key the item is left unmarked, so callers skip this attribute.
			if(json.has(id)){
				itemjson = json.getJSONObject(id);
				item.setId(id);
				if(itemjson != null) {
					item.setItem(true);
					String fieldId = TranslateDataHelper.getValueByJsonField(itemjson, "fieldId");
					item.setFieldId(fieldId);
				}
			} 
		} catch (JSONException e) {
			// Any failure, including one raised by a missing relation object, is logged and the
			// unmarked item is returned.
			Platform.getUITemplatLogger().error(e.getMessage(),e);
		} catch (Exception e) {
			Platform.getUITemplatLogger().error(e.getMessage(),e);
		}
		return item;
	}
	
	@Override
	public Object[] translateJsonToValueObjects(String json, String templateJson) throws Exception {
		// Only a null json gives null; otherwise the result is always a one-element array.
		if(json == null) {
			return null;
		}
		// The single slot stays null when templateJson is null or the data has no "head".
		Object[] resultObject = new Object[1];
		JSONObject data = new JSONObject(json);
		if(templateJson != null && !data.isNull("head")) {
			JSONObject headJson = data.getJSONObject("head");
			TemplateParseInfo templateParseInfo = getTtemplateParseInfo(templateJson);
			JSONArray temoanteInfoArray  = templateParseInfo.getArrayInfo();
			String componentId = templateParseInfo.getComponentId();
			// The head's "cls" property names the class to instantiate, so it must be a loadable
			// class name.
			Class<?> clazz = ClassUtil.forName(headJson.getString("cls"));
			Object baseEntity = ClassUtil.newInstance(headJson.getString("cls"));
			MDAggEntity mdAggEntity = boQueryServiceImpl.getMDAggEntity(componentId, clazz.getSimpleName(), InvocationInfoProxy.getTenantid());
			JSONObject relationJson = null;
			if(mdAggEntity != null){
				relationJson = TranslateDataHelper.getRelationJsonByEntityId(mdAggEntity.getMdComponent().getMd_entity_id(), temoanteInfoArray, true);
			}
			// BOTranslateDataHelper copies the head values onto the new instance and may return a
			// different object, hence the reassignment.
			baseEntity = BOTranslateDataHelper.get(baseEntity, mdAggEntity, relationJson, headJson, clazz);
			if(mdAggEntity != null){
				// A missing "body" leaves bodys null, and every child list is then set to an empty
				// list.
				JSONArray bodys = data.isNull("body") ? null : data.getJSONObject("body").getJSONArray("bodys");
				for (BOAttributeEntity boAttr : mdAggEntity.getBoAggentity().getBoas()) {
					//嵌套从表: the child class is the element type of the list property
					if(STYLE_LIST.equals(boAttr.getSqltype())){
						PropertyDescriptor pd = new PropertyDescriptor(boAttr.getName(), clazz);
						// The child class comes from the getter's generic return type, e.g.
						// List<OrderLine> gives OrderLine; a raw List getter would fail this cast.
						Class<?> subClazz = (Class<?>) ((ParameterizedType) pd.getReadMethod().getGenericReturnType()).getActualTypeArguments()[0];
						MDAggEntity subMdAggEntity = boQueryServiceImpl.getMDAggEntity(componentId, subClazz.getSimpleName(), InvocationInfoProxy.getTenantid());
						JSONObject subRelationJson = null;
						if(subMdAggEntity != null){
							subRelationJson = TranslateDataHelper.getRelationJsonByEntityId(subMdAggEntity.getMdComponent().getMd_entity_id(), temoanteInfoArray, false);
						}
						List<Object> subList = new ArrayList<Object>();
						// Only body rows whose class matches the child class are rebuilt into this
						// list.
						JSONArray relationBodys = TranslateDataHelper.getJSONArrayByCls(subClazz.getName(), bodys);
						for (int index = 0; relationBodys != null && index < relationBodys.length(); index++) {
							subList.add(BOTranslateDataHelper.get(ClassUtil.newInstance(subClazz.getName()), subMdAggEntity, subRelationJson, relationBodys.getJSONObject(index), subClazz));
						}
						// The setter always receives a new list, replacing whatever the freshly
						// created instance held.
						pd.getWriteMethod().invoke(baseEntity, subList);
					}
				}
			}
			resultObject[0] = baseEntity;
		}
		return resultObject;
	}
	/**
	 * 实体数据转换成json数据
	 * @param templateJson
	 * 			模板数据
	 * @param baseEntity
	 * 			需要转换的实体对象
	 * @return JSONObject
	 * 			实体转换后对应的json数据
	 */
	@Override
	public JSONObject translateEntityToJSONByTemplate(String templateJson,Object baseEntity) throws Exception {
		JSONObject json = new JSONObject();
		TemplateParseInfo templateParseInfo = getTtemplateParseInfo(templateJson);
		JSONArray temoanteInfoArray  = templateParseInfo.getArrayInfo();
		String componentId = templateParseInfo.getComponentId();
		String entityName = baseEntity.getClass().getSimpleName();
		MDAggEntity mdAggEntity = boQueryServiceImpl.getMDAggEntity(componentId, entityName, InvocationInfoProxy.getTenantid());
		// Same shape as translateEntityToJSON, but rows come from transEntityToJSonByTemplate,
		// which also writes class names and the "add" flag.
		json.put("head", mdAggEntity == null ? new JSONObject() : transEntityToJSonByTemplate(temoanteInfoArray, baseEntity, mdAggEntity, true, true));
		// The body is built only when metadata and its aggregate entity both exist.
		if(mdAggEntity != null && mdAggEntity.getBoAggentity()!=null){
			JSONObject bodyJson = new JSONObject();
			JSONArray bodyarray = new JSONArray();
			BOAttributeEntity[] boAttrs = mdAggEntity.getBoAggentity().getBoas();
			if(boAttrs != null && boAttrs.length > 0){
				for (int index = 0; index < boAttrs.length; index++) {
					BOAttributeEntity boAttr = boAttrs[index];
					//嵌套从表
					if((boAttr != null && STYLE_LIST.equals(boAttr.getSqltype()))){
						// Each list attribute's rows are appended to the shared bodyarray, so
						// their order follows the attribute order.
						translateSubEntityToJSONByTemplate(mdAggEntity.getMdComponent().getMd_entity_name(),componentId, boAttr, baseEntity, bodyarray, temoanteInfoArray);
					}
				}
			}
			bodyJson.put("bodys", bodyarray);
			json.put("body", bodyJson);
		}
		return json;
	}
	
	/**
	 * 将从表实体集合转换成json数据并追加到bodyarray
	 */
	private void translateSubEntityToJSONByTemplate(String entityName, String componentId, BOAttributeEntity boAttr,
			Object baseEntity, JSONArray bodyarray, JSONArray tplArrayJson) throws Exception {
		// Unlike translateEntityToJSON, errors here are logged and swallowed, so the other list
		// attributes are still converted.
		try {
			//从表实体
			PropertyDescriptor pd = new PropertyDescriptor(boAttr.getName(), baseEntity.getClass());
			List<Object> entityList = (List<Object>) pd.getReadMethod().invoke(baseEntity);
			if(entityList != null && entityList.size() > 0){
				// Rows start after existing entries; e.g. with three rows already present, this
				// list writes from index 3.
				int length = bodyarray.length();
				Object subBaseEntity = entityList.get(0);
				String subEntityName = subBaseEntity.getClass().getSimpleName();
				// As in translateEntityToJSON, the first element's class selects metadata for the
				// whole list.
				MDAggEntity subMdAggEntity = boQueryServiceImpl.getMDAggEntity(componentId, subEntityName, InvocationInfoProxy.getTenantid());
				for(int i = 0;i<entityList.size();i++){
					subBaseEntity = entityList.get(i);
					bodyarray.put(i+length,transEntityToJSonByTemplate(tplArrayJson, subBaseEntity,  subMdAggEntity, false, true));
				}
			}else {
				//TODO 该从表还没有数据时应该如何处理
				entityList = (List<Object>) pd.getWriteMethod().invoke(baseEntity, new ArrayList(1));
				if(entityList!=null) {
					Object subBaseEntity = entityList.get(0);
					int length = bodyarray.length();
					MDAggEntity subMdAggEntity = boQueryServiceImpl.getMDAggEntity(componentId, entityName, InvocationInfoProxy.getTenantid());
					bodyarray.put(length+1,transEntityToJSonByTemplate(tplArrayJson, subBaseEntity,  subMdAggEntity, false, false));
				}
			}
		} catch (Exception e) {
			Platform.getUITemplatLogger().error(e.getMessage(),e);
		}
	}

	private JSONObject transEntityToJSonByTemplate(JSONArray tplArrayJson,
			Object baseEntity, MDAggEntity entity, boolean main, boolean add) throws Exception {
		JSONObject json = new JSONObject();
		BOAttributeEntity[] boAttrs = entity.getBoAggentity().getBoas();
		// Class.toString yields "class " plus the qualified name, while getName gives the
		// qualified name alone.
		String fullName = baseEntity.getClass().toString();
		String nameSpace = baseEntity.getClass().getName();
		String metaDefinedName = baseEntity.getClass().getSimpleName();
		String entityName = entity.getMdComponent().getMd_entity_name();
		JSONObject relationjson = TranslateDataHelper.getRelationJsonByEntityId(entity.getMdComponent().getMd_entity_id(), tplArrayJson,main);
		String dataTableId = null;
		// A row keeps a random pk only as a child with a data table id, or when the relation
		// object has no datatableId at all.
		if(relationjson.has("datatableId")) {
			Object dataTableIdObj = relationjson.get("datatableId");
			if (dataTableIdObj != null) {
				dataTableId = dataTableIdObj.toString();
				if(!main){
					JSONObject pkJson = new JSONObject();
					pkJson.put("subFormId", dataTableId);
					pkJson.put("pk", UUID.randomUUID());
					json.put("pk",pkJson);
				}
			}
		}else {//没有datatableId时添加pk
			JSONObject pkJson = new JSONObject();
			pkJson.put("subFormId", dataTableId);
			pkJson.put("pk", UUID.randomUUID());
			json.put("pk",pkJson);
		}
		json.put("fullname", fullName);
		json.put("nameSpace", nameSpace);
		json.put("metaDefinedName", metaDefinedName);
		// The flag starts as "false" and is switched to "true" only when field values are filled
		// below.
		json.put(ADD, FALSE);
		// The relation object is turned into a Map so each entry's itemKey and itemCode can be
		// read.
		Map jsonMap = Json2ObjectUtils.string2Map(relationjson.toString());
		if(add && jsonMap != null && baseEntity != null) {
			json.put(ADD, TRUE);
			Set<String> keys = jsonMap.keySet();
			BoParamItem paramItem = new BoParamItem();
			paramItem.setBaseEntity(baseEntity);
			paramItem.setBoAttrs(boAttrs);
			paramItem.setMain(main);
			for (String key : keys) {
				// The datatableId entry is not a field; it only sets the subFormId used by items
				// handled after it.
				if("datatableId".equals(key)) {
					dataTableId = jsonMap.get(key).toString();
					continue;
				}
				Object obj = jsonMap.get(key);
				if(obj!=null && obj instanceof Map) {
					Map itemMap = (Map)obj;
					// Entries that are not Maps are ignored; itemKey is matched against attribute
					// ids and itemCode against attribute codes.
					String itemKey = (String)itemMap.get("itemKey");
					String itemCode = (String)itemMap.get("itemCode");
					paramItem.setKey(itemKey);
					paramItem.setItemCode(itemCode);
					// The same BoParamItem is reused across keys, with only the key and code
					// changing per entry.
					TemplateItem item = getTemplateItem(paramItem, jsonMap, entityName);
					item.setSubFormId(dataTableId);
					if (item.isItem()) {
						JSONObject itemJson = new JSONObject();
						itemJson.put("pk", item.getPk());
						itemJson.put("value", item.getShowValue());
						// Both "value" and "name" carry the formatted show value.
						itemJson.put("name", item.getShowValue());
						itemJson.put("scale", item.getScale());
						itemJson.put("subFormId", item.getSubFormId());
						json.put(key, itemJson);
						// Related items are written under their own fieldIds and inherit the
						// parent item's subFormId.
						if(item.getRelationItems() != null){
							List<TemplateItem> relationList = item.getRelationItems();
							for (TemplateItem realtionItem : relationList) {
								itemJson = new JSONObject();
								itemJson.put("pk", realtionItem.getPk());
								itemJson.put("value", realtionItem.getShowValue());
								itemJson.put("name", realtionItem.getShowValue());
								itemJson.put("subFormId", item.getSubFormId());
								json.put(realtionItem.getFieldId(), itemJson);
							}
						}
					}
				}
			}
		}
		return json;
	}
	
	private TemplateItem getTemplateItem(BoParamItem paramItem, Map jsonMap, String entityName) throws Exception {
		TemplateItem item = new TemplateItem();
		String itemCode = paramItem.getItemCode();
		// An entry without an itemCode yields an unmarked item, so nothing is written for it.
		if(itemCode == null) {
			return item;
		}
		// Everything up to the last dot is dropped, e.g. "Order.amount" becomes "amount"; with no
		// dot lastIndexOf is -1 and the code stays whole.
		int lastIndex = itemCode.lastIndexOf(".");
		itemCode = itemCode.substring(lastIndex + 1);
		// The item is marked before matching, so an entry whose code matches no attribute still
		// produces a row entry with an empty pk.
		item.setItem(true);
		Object baseEntity = paramItem.getBaseEntity();
		BOAttributeEntity[] boAttrs = paramItem.getBoAttrs();
		if(boAttrs != null && boAttrs.length > 0){
			for (int index = 0; index < boAttrs.length; index++) {
				BOAttributeEntity boAttr = boAttrs[index];
				if(boAttr != null){
					String id = boAttr.getPk_metadata_attr();
					String sqlType = boAttr.getSqltype();
					// An attribute matches when both its metadata id equals itemKey and its code
					// equals the stripped code, or when the full itemCode equals the entity name,
					// a dot and the code.
					if((boAttr.getCode() != null && id.equals(paramItem.getKey()) && boAttr.getCode().equals(itemCode))
							|| paramItem.getItemCode().equals(entityName + "." + boAttr.getCode())) {
						String pk = null;
						String showValue = null;
						String showName = null;
						String scale = null;
						String code = boAttr.getCode();
						Object codeObject = null;
						/**
						 * 依据不同的类型 做不同的值转换
						 */
						codeObject = getAttribute(baseEntity, baseEntity.getClass(), code);
						// Dates and date-times use epoch milliseconds as pk; other values use
						// toString, with null becoming "".
						if((ITypeEnum.TYPE_MDDate.type.equals(sqlType)||ITypeEnum.TYPE_MDDateTime.type.equals(sqlType))&&codeObject != null){
								pk = String.valueOf(((Date)codeObject).getTime());
						}else{
							    pk = codeObject == null ? "" : codeObject.toString();
						}
						if(StringUtils.isNotBlank(pk)){
							if((ITypeEnum.TYPE_MDDate.type.equals(sqlType)||ITypeEnum.TYPE_MDDateTime.type.equals(sqlType))&&codeObject!=null) {
								showValue = extendService.getDateShowValue(((Date)codeObject).getTime()).getShowValue();
							}else if(!ITypeEnum.ENUM.type.equals(sqlType)) {
								// Enum values keep a null show value; every other non-date value
								// is formatted from its pk string.
								showValue = extendService.getShowValue(pk).getShowValue();
							}
						}
						showName = boAttr.getName();
						item.setPk(pk);
						item.setName(showName);
						item.setShowValue(showValue);
						item.setScale(scale);
						// The first matching attribute wins; later attributes are not examined.
						return item;
					}
				}
			}
		}
		return item;
	}

	@Override
	public Object translateJSONToEntityByTemplateAndJsonData(String templateJson, String jsonData,
			String cls) throws Exception {
		// A default ExtParam carries no metaDefinedName, so the entity name falls back to the
		// class's simple name.
		ExtParam extParam = new ExtParam();
		return translateJSONToEntityByTemplateAndJsonDataParam(templateJson, jsonData, cls, extParam);
	}
	
	@Override
	public Object translateJSONToEntityByTemplateAndJsonDataParam(String templateJson, String jsonData,
			String cls,ExtParam extParam) throws Exception {
		// Both the data and the template are required; either null yields null.
		if(jsonData == null || templateJson == null){
			return null;
		}
		
		TemplateParseInfo templateParseInfo = getTtemplateParseInfo(templateJson);
		JSONArray temoanteInfoArray  = templateParseInfo.getArrayInfo();
		String componentId = templateParseInfo.getComponentId();
		
		JSONObject data = new JSONObject(jsonData);
		// A non-empty metaDefinedName overrides the class's simple name for the metadata lookup.
		String entityName = extParam.getMetaDefinedName();
		Object baseEntity = null;
		Class<?> clazz = null;
		if (cls != null) {
			clazz = ClassUtil.forName(cls);
			baseEntity = ClassUtil.newInstance(cls);
		}
		// Without a class name, or if the class cannot be loaded or instantiated, nothing is
		// converted.
		if (baseEntity == null || clazz == null) {
			return null;
		}
		
		
		if(entityName == null || entityName.length() == 0) {
			entityName = baseEntity.getClass().getSimpleName();
		}
		
		
		MDAggEntity mdAggEntity = boQueryServiceImpl.getMDAggEntity(componentId, entityName, InvocationInfoProxy.getTenantid());
		JSONObject relationJson = null;
		JSONObject dataJson = null;
		
		// A "head" takes precedence; "body" is consulted only when no head is present.
		if (!data.isNull("head")) {
			dataJson = data.getJSONObject("head");
			if(mdAggEntity != null){
				relationJson = TranslateDataHelper.getRelationJsonByEntityId(mdAggEntity.getMdComponent().getMd_entity_id(), temoanteInfoArray, true);
			}
		} else if (!data.isNull("body")) {
			JSONObject body = data.getJSONObject("body");
			JSONArray bodys = body.getJSONArray("bodys");
			if (mdAggEntity != null) {
				relationJson = TranslateDataHelper.getRelationJsonByEntityId(mdAggEntity.getMdComponent().getMd_entity_id(), temoanteInfoArray, false);
			}
			if (bodys.length() > 0) {
				dataJson = bodys.getJSONObject(0);
			}
		}
		
		// If neither head nor body data is present, dataJson is passed as null.
		baseEntity = BOTranslateDataHelper.get(baseEntity, mdAggEntity, relationJson, dataJson, clazz);
		
		
		return baseEntity;
		
		
	}
    private TemplateParseInfo getTtemplateParseInfo(String templateJson) throws JSONException{
    	TemplateParseInfo templateParseInfo = new TemplateParseInfo();
		// An empty template gives parse info with no component id and no relation array set.
		if(StringUtils.isEmpty(templateJson)){
			return templateParseInfo;
		}
		JSONArray array = new JSONArray(templateJson);
		JSONArray jsonArray = new JSONArray();
		if(array.length() > 0){
			JSONObject json = array.getJSONObject(0);
			String pk_temp = json.getString("pk_temp");
			// The cache key prefixes the template pk with the tenant id, e.g. tenant "t1" and pk
			// "p9" give "t1_p9".
			String templateid = InvocationInfoProxy.getTenantid() + "_" + pk_temp;
			// Only the first element of the template array supplies pk_temp, and the whole array
			// is passed to the generator.
			UITempEntity tempEntity = UITemplateCacheManager.getInstance().getModelEntity(templateid);
			if(tempEntity == null){
				tempEntity = uiTempService.queryTempModelByPK(pk_temp);
			}
			// The model's metadata pk becomes the component id used in every later metadata
			// lookup.
			templateParseInfo.setComponentId(tempEntity.getPk_metadata());
			Map<String,Object> templateInfoMap = TemplateListFieldsGenerator.getTempalteString(tempEntity);
			Map<String,Object> formLayoutMap = (Map<String, Object>) templateInfoMap.get("formLayout");
			Map<String,Object> resultMap = TemplateListFieldsGenerator.getRefMap(formLayoutMap);
			try {
				// A generator failure is logged and leaves an empty relation array, so later
				// conversions find no field mappings.
				jsonArray = new TemplateInfoGenerator().generator(resultMap, array);
			} catch (Exception e) {
				Platform.getUITemplatLogger().error(e.getMessage(),e);
			}	
		}
		templateParseInfo.setArrayInfo(jsonArray);
		return templateParseInfo;
    }
}
