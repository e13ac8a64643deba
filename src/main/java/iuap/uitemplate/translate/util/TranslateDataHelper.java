/*
 * Fills metadata-described entities from UI template JSON. getRelationJsonByEntityId picks one
 * template object out of an array, either the one for an entity id or the "headform" table.
 * getAttributeValue scans that template's item entries for the one matching an attribute and reads
 * that entry's key from the data JSON. getBaseEntity drives this for each attribute of an Entity
 * and then for ts and dr, converting every value found through DataTypeFactory before setting it
 * on the BaseEntity. The other helpers filter body arrays by cls, read fields as strings, and
 * collect or match TemplateItems by dotted code.
 */
package iuap.uitemplate.translate.util;

import com.yonyou.iuap.persistence.vo.BaseEntity;
import com.yonyou.metadata.spi.Attribute;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.ITypeEnum;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.mdadapter.TemplateItem;
import iuap.uitemplate.translate.translator.DataTypeFactory;
import iuap.uitemplate.translate.translator.DataTypeParam;
import iuap.uitemplate.translate.translator.EnumParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * 转化数据助手类
 */
public class TranslateDataHelper {

	/**
	 * 根据产品定义的模版
	 * 从返回的json数组中
	 * 拿出需要映射的json串
	 */
	public static JSONObject getRelationJsonByEntityId(String entityId,JSONArray tplArrayJson,boolean headform) throws Exception {
		if(tplArrayJson!=null){
			for (int index = 0; index <tplArrayJson.length(); index++) {
				// In headform mode entityId is ignored, and the first element whose datatableId is
				// "headform" is returned.
				if(headform){
					JSONObject tmpJson = tplArrayJson.getJSONObject(index);
					if(tmpJson!=null){
						try {
							String dataTableId=null;
							if(tmpJson.has("datatableId")){
								dataTableId = (String) tmpJson.get("datatableId");
							}
							// A missing datatableId stays null, so that element is skipped as
							// well.
							if(!"headform".equals(dataTableId))
								continue;
							return tmpJson;
						} catch (Exception e) {
							// A failed cast, such as a non-string datatableId, is logged and the
							// loop goes on to the next element.
							Platform.getUITemplatLogger().error(e.getMessage(),e);
						}
					}
				}else{
					JSONObject tmpJson = tplArrayJson.getJSONObject(index);
					if(tmpJson!=null){
						try {
							String id = null;
							// isNull treats both a missing key and a JSON null entityId as absent,
							// and an absent id never matches.
							if(!tmpJson.isNull("entityId")){
								id = (String) tmpJson.get("entityId");
							}
							if(entityId==null || !entityId.equals(id))
								continue;
							return tmpJson;
						} catch (Exception e) {
							Platform.getUITemplatLogger().error(e.getMessage(),e);
						}
					}
				}
			}
		}
		// When nothing matches, callers get an empty object rather than null, so getAttributeValue
		// finds no keys and returns null.
		return new JSONObject();
	}

	/**
	 *
	 * 根据字段id获取字段的值
	 * @param templateJson 字段和模版映射关系json串
	 * @param attrId 字段id
	 * @param jsonData 原始json数据
	 * @param code 字段编码
	 * @param entityName 实体编码
	 * @return Object
	 */
	public static Object getAttributeValue(JSONObject templateJson,String attrId,JSONObject jsonData, String code, String entityName) throws Exception {
		if(templateJson!=null){
			Iterator<String> keys = templateJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// These two keys hold the selection markers, not item objects. Every other key is
				// expected to map to a JSONObject, since getJSONObject throws otherwise.
				if("datatableId".equals(key) || "entityId".equals(key)){
					continue;
				}
				JSONObject itemJson = templateJson.getJSONObject(key);
				if(!itemJson.has("itemCode"))
					continue;
				// When itemKey equals attrId but itemCode does not contain code, the loop moves to
				// the next key without trying the code-based match for this entry.
				if(attrId!=null && !itemJson.isNull("itemKey") && attrId.equals(itemJson.getString("itemKey"))){
					String itemCode = itemJson.getString("itemCode");
					if(itemCode.contains(code)){
						// The template key, not itemCode, names the field to read in jsonData.
						return getFieldValue(key, jsonData);
					}else{
						continue;
					}
				}else{
					String itemCode = itemJson.getString("itemCode");
					String attrCode = entityName + "." + code ;
					// For example, with entityName "Order" and code "amount", this matches
					// itemCode "Order.amount", "order.amount", or anything containing
					// "order.amount", such as "head.order.amount" or "order.amountTotal". The
					// first match in key iteration order wins.
					if(attrCode.equals(itemCode) || itemCode.equals(entityName.toLowerCase() + "." + code) || itemCode.contains(entityName.toLowerCase()+ "." + code)){        // 字段编码包含即匹配
						return getFieldValue(key, jsonData);
					}else{
						continue;
					}
				}
			}
		}
		return null;
	}

	private static Object getFieldValue(String fieldId,JSONObject jsonData) throws Exception{
		// A missing key and a JSON null both give null.
		if(jsonData!=null && fieldId!=null && !jsonData.isNull(fieldId))
			return jsonData.get(fieldId);
		return null;
	}

	/**
	 *
	 * 根据body中的cls属性标志区分所需要的数据，
	 * cls属性一般为实体名称或一些带实体名称的数据名称
	 * 比如：Entity1:SubEntity
	 * @param cls body中cls属性的值
	 * @param bodys body的json串
	 * @return json数组
	 * @throws Exception
	 */
	public static JSONArray getJSONArrayByCls(String cls ,JSONArray bodys) throws Exception{
		if(bodys==null || cls==null)
			return null;
		JSONArray returnBodys = new JSONArray ();
		for(int index=0;index<bodys.length();index++) {
			JSONObject body =  bodys.getJSONObject(index);
			if(body==null)
				continue;
			// length()>1 drops objects that carry only the cls key.
			if(!body.isNull("cls") && body.length()>1 && cls.equals(body.getString("cls")))
				returnBodys.put(body);
		}
		return returnBodys;
	}

	/**
	 * 获取json中指定字段的值的字符串形式，不存在时返回空串
	 */
	public static String getValueByJsonField(JSONObject json,String field){
		if(json==null||field==null)
			return "";
		Object value = null;
		try {
			value = json.has(field)==true?json.get(field):null;
		} catch (Exception e) {
			Platform.getUITemplatLogger().error(e.getMessage(),e);
		}
		return value==null?"":value.toString();
	}

	/**
	 * @param code
	 * @param relationItems
	 * 根据传入的字段编码和关联字段模版集合匹配字段编码，找到匹配的
	 */
	public static TemplateItem getRealtionItem(String code, List<TemplateItem>relationItems){
		if((code==null)){
			return null;
		}
		if(relationItems == null || relationItems.size() <=0){
			return null;
		}else{
			for(TemplateItem item:relationItems){
				if(code.equals(item.getCode())){
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * @param code
	 * @param jsonMap
	 * 根据传入的字段编码和模版map，返回相关联的字段模版集合
	 */
	public static List<TemplateItem> getRelationItems(String code, Map jsonMap){
		List<TemplateItem> relationItems = new ArrayList<TemplateItem>();          // 关联字段模版list
		if(code==null){
			return relationItems;
		}
		// Only dotted codes collect items, so a plain code such as "name" returns an empty list.
		String[] codes = code.split("\\.");                                        // 为双层字段模版处理的
		if(codes.length >1){
			Set<String> keys = jsonMap.keySet();                                   // 保存多层级字段处理
			for(String key:keys){
				Object obj = jsonMap.get(key);
				if(obj != null && obj instanceof Map){
					Map itemMap = (Map) obj;
					String fieldId = (String) itemMap.get("fieldId");
					String itemCode = (String) itemMap.get("itemCode");
					// For example, with code "a.b", itemCode "a.b.c" or "x.a.b" is added because
					// it is a substring match, while "a.b" itself is excluded. Map values that are
					// not Maps are skipped.
					if(itemCode != null && !itemCode.equals(code)){
						if(itemCode.indexOf(code) != -1){                            // 双层模版字段包含其中
							TemplateItem item = new TemplateItem();
							item.setCode(itemCode);
							item.setFieldId(fieldId);
							relationItems.add(item);
						}

					}
				}
			}
		}
		return relationItems;
	}

	/**
	 * 拼装每一层的方法
	 * @throws Exception
	 */
	public static BaseEntity getBaseEntity(BaseEntity baseEntity,Entity entity,
										   JSONObject relationTemplateJson,
										   JSONObject relationDataJson,
										   DataTypeFactory dataTypeFactory) throws Exception{
		if(entity != null){
			List<Attribute> attrList = entity.getAttributeList().getAttributes();
			String entityName = entity.getName();
			for(Attribute attr:attrList){
				/*  <-- 属于引用和枚举字段，使用typeName来获取对应的数据  --> */
				String	id = attr.getId();
				// For reference, list-style and enum attributes, the template itemKey is matched
				// against the type name instead of the attribute id.
				if(ITypeEnum.STYLE_REF.type.equals(attr.getDataTypeStyle())
						|| ITypeEnum.STYLE_LIST.type.equals(attr.getDataTypeStyle()) || ITypeEnum.ENUM.type.equals(attr.getFieldType())){
					id = attr.getTypeName();
				}
				/*  <-- 根据id,去模版中获取原交易系统上每一个字段对应的值  --> */
				Object value = getAttributeValue(relationTemplateJson, id,relationDataJson,attr.getName(),entityName) ;

				/*  <--  对字段进行数据类型转换，转换成与元数据一致的类型  --> */
				if(value!=null && !"".equals(value.toString())){
					DataTypeParam dataTypeParam = new DataTypeParam();
					dataTypeParam.setDataType(attr.getFieldType());
					dataTypeParam.setValue(value);
					// Enum translation also needs the attribute's db type.
					if(ITypeEnum.ENUM.type.equals(attr.getFieldType())){
						EnumParam enumParam = new EnumParam();
						enumParam.setDbType(attr.getDbtype());
						dataTypeParam.setEnumParam(enumParam);
					}
					Object result = dataTypeFactory.getDataTypeTranslator(dataTypeParam).getValue(dataTypeParam);
					baseEntity.setAttribute(attr.getName(), result);
				}
			}

			// ts and dr are looked up by code only (attrId is null), so only the
			// entity-name-and-code match applies. ts is converted as MDDate and dr as Integer.
			Object value = getAttributeValue(relationTemplateJson, null,relationDataJson,"ts",entityName);
			DataTypeParam dataTypeParam = new DataTypeParam();
			dataTypeParam.setValue(value);
			if(value!=null && !"".equals(value.toString())){
				dataTypeParam.setDataType(ITypeEnum.TYPE_MDDate.type);
				Object date = dataTypeFactory.getDataTypeTranslator(dataTypeParam).getValue(dataTypeParam);
				baseEntity.setAttribute("ts", date);
			}

			value = getAttributeValue(relationTemplateJson, null,relationDataJson,"dr",entityName);
			dataTypeParam = new DataTypeParam();
			dataTypeParam.setValue(value);
			if(value!=null && !"".equals(value.toString())){
				dataTypeParam.setDataType(ITypeEnum.TYPE_Integer.type);

				Object drResult = dataTypeFactory.getDataTypeTranslator(dataTypeParam).getValue(dataTypeParam);
				baseEntity.setAttribute("dr", drResult);
			}

		}
		// The same instance passed in is returned, filled in place. With a null entity it comes
		// back unchanged.
		return baseEntity;
	}

}
