/*
 * Flattens a nested template layout map into a JSON array of form descriptors: the first object
 * each call adds collects plain fields under datatableId "headform", and each table-like component
 * (DataTable, Table, Grid or Form) adds its own "bodyform_<subFormId>" object. generator walks the
 * top-level layoutDetail list, nextInitTemplate descends into child containers, and writeItem
 * records one field entry keyed by fieldId. The same array is passed through recursive generator
 * calls, so a GroupTable's inner layout appends a further head object to it.
 */
package iuap.uitemplate.rt.util;

import iuap.uitemplate.base.context.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 模板信息生成工具类
 *
 */
public class TemplateInfoGenerator {

	private static final String HEAD_FORM = "headform";
	private static final String BODY_FORM = "bodyform";
	/**
	 * Output key that labels each descriptor as the head form or a body form.
	 */
	private static final String DATATABLE_ID = "datatableId";
	private static final String LAYOUT_DATAIL = "layoutDetail";
	private static final String COMPONENT_KEY = "componentKey";

	/**
	 * 模板布局map转json数组
	 * @param jsonObject
	 * @param array
	 * @return
	 * @throws Exception
	 * @throws JSONException 
	 */
	public JSONArray generator(Map jsonObject, JSONArray array) throws Exception, JSONException{

		// A null array starts a fresh result; recursive calls pass the existing one so all
		// descriptors land in one array.
		if(array==null){
			array = new JSONArray();
		}
		
		Object layoutDetail = jsonObject.get(LAYOUT_DATAIL);	
		JSONObject headJson = new JSONObject(); 
		// The head object is appended before it is filled; later puts still show in the array
		// because it holds the same object, and it always precedes this call's body objects.
		array.put(headJson);
		//判断一级map中是否含有layoutDetail 即判断一组件或一列表的第一层是否含有组件（一组件）
		if(layoutDetail != null && layoutDetail instanceof List){
			List list = (List)layoutDetail;
			for(Object obj : list){
				if(obj instanceof Map){
					Map mapObj = (Map)obj; 
					// Table-like components each get a separate body descriptor instead of feeding
					// the head.
					boolean isDataTable=isDataTable((String)mapObj.get(COMPONENT_KEY));
                    Object sonDetail = mapObj.get(LAYOUT_DATAIL);
					if("GroupTable".equals(String.valueOf(mapObj.get(COMPONENT_KEY)))){
						//分组表格 如果分组表格下还有一重layoutdetail，这将另一重的layoutdetail直接作为下一重解析
						 Map juncU8Map = (Map)((ArrayList)mapObj.get(LAYOUT_DATAIL)).get(0);
						 // Recurses on the first entry of the GroupTable's layoutDetail with the
						 // shared array, which adds that inner layout's own head object.
						 generator(juncU8Map, array);
					}
					if(sonDetail != null){
						ArrayList sonlist = (ArrayList) sonDetail;
						if(!isDataTable){
							//不是表格且有layoutDetail 则把当前组件的子组件属性全放入head中生成。
							for(Object sonl : sonlist){
								if(sonl instanceof Map){
									// datatableId is set once, when the first field arrives
									// through this path; a head filled only through the leaf
									// branch below stays without it.
									if(headJson.isNull(DATATABLE_ID) ){
										headJson.put(DATATABLE_ID, HEAD_FORM);
									}
									nextInitTemplate((Map)sonl, headJson);
								}
							}
						}else{
							JSONObject body = new JSONObject();
							Object subFormId = mapObj.get("subFormId");//subform Id
							Object entityId = null;
							try {
								entityId = mapObj.get("entityId");//实体Id
							}catch (Exception e){
								Platform.getUITemplatLogger().error(e.getMessage(),e);
							}
							// The body id joins the prefix and subFormId, e.g. subFormId 3 gives
							// "bodyform_3".
							String bodyformId = BODY_FORM +"_"+ subFormId.toString();
							if(entityId!=null){
								// entityId is copied only when the component carries one.
								body.put("entityId", entityId);
							}
							body.put(DATATABLE_ID, bodyformId);
							//如果是表格 则每一个组件新生成一个json对象
							for(Object sonl : sonlist){
								if(sonl instanceof Map){
									nextInitTemplate((Map)sonl, body);
								}
							}
							// Body objects are appended after this call's head object, in layout
							// order.
							array.put(body);
						}
					}else{
						//没有子layoutDetail 且不是表格 则将该对象放入head中
						if(!isDataTable){
							//将当前节点放入head components 。数据表格跳过。
							writeItem(mapObj, headJson);
						}
					}
				}
			}
		}
		//当前层不含子组件，基本组件放入head中
		else{
			// With no layoutDetail list, the top-level map is itself one component and is written
			// to the head unless it is a ColumnPanel or TableLayout.
			if(isBaseComp((String)jsonObject.get(COMPONENT_KEY))){
				if(headJson.isNull(DATATABLE_ID) ){
					headJson.put(DATATABLE_ID, HEAD_FORM);
				}

				writeItem(jsonObject, headJson);
			}
		}

		return array;

	}

	/**
	 * 递归子组件，组件属性写入json。
	 * @param map
	 * @param json
	 * @throws Exception
	 * @throws JSONException
	 */
	private void nextInitTemplate(Map map, JSONObject json) throws Exception, JSONException{
		// A layoutDetail list marks a container whose entries are walked recursively into the same
		// target json, so all nested leaves end up flat in one descriptor.
		Object layoutDetail = map.get(LAYOUT_DATAIL);
		if(layoutDetail != null && layoutDetail instanceof List){
			List list = (List)layoutDetail;
			for(Object obj : list){
				if(obj instanceof Map){
					Map mapObj = (Map)obj;
					String componentKey = (String)map.get(COMPONENT_KEY);
					boolean isBase = isBaseComp(componentKey);

					Object sonDetail = map.get(LAYOUT_DATAIL);
					if(sonDetail != null){
						ArrayList sonlist = (ArrayList) sonDetail;
						for(Object sonl : sonlist){
							if(sonl instanceof Map){
								nextInitTemplate((Map)sonl, json);
							}
						}
					}else{
						if(isBase){
							writeItem(mapObj, json);
						}
					}
				}
			}
		}
		//当前层不含子组件，基本组件写入json
		else if(map.get(COMPONENT_KEY) != null && !"".equals(map.get(COMPONENT_KEY))){
			boolean isBase = isBaseComp((String)map.get(COMPONENT_KEY));
			if(isBase){
				writeItem(map, json);
			}
		}

	}

	/**
	 * 编码 计算公式 等信息入json
	 * @param map
	 * @param json
	 */
	private void writeItem(Map map, JSONObject json) {

		// Nothing is written unless fieldId is present; the entry goes under fieldId's string
		// form, so a later field with the same fieldId replaces an earlier one.
		JSONObject itemJson = new JSONObject();
		try{
			if(map.get("fieldId")!=null){
				itemJson.put("fieldId", map.get("fieldId"));
				if(map.get("itemKey") !=null){
					// With itemKey present, the entry carries fieldId, itemKey, itemCode and, when
					// non-blank, the formula.
					itemJson.put("itemKey", map.get("itemKey"));
					itemJson.put("itemCode",map.get("itemCode"));
					if(map.containsKey("formula")
							&&  (map.get("formula")!=null && !"".equals(map.get("formula").toString().trim())) ){
						// Backslashes and single quotes are stripped from formulas, e.g. sum('a')
						// is stored as sum(a).
						itemJson.put("formula", map.get("formula").toString().replace("\\","").replace("'",""));
					}
					json.put(map.get("fieldId").toString(), itemJson);
				}else if(map.get("formula")!=null){
					// 针对公式参照特殊处理 没有标准字段的field生成编码
					itemJson.put("itemCode",map.get("itemCode"));
					if(map.containsKey("formula")
							&&  (map.get("formula")!=null && !"".equals(map.get("formula").toString().trim())) ){
						itemJson.put("formula", map.get("formula").toString().replace("\\","").replace("'",""));
					}
					json.put(map.get("fieldId").toString(), itemJson);
				}else if(map.get("fieldId")!=null){

					// 针对没有标准字段但不属于参照的控件特殊处理 对于表格内的对象生成编码
					itemJson.put("itemCode",map.get("itemCode"));
					json.put(map.get("fieldId").toString(), itemJson);
				}
			}
		}catch(Exception e){
			// Any exception is logged and only that item is skipped, so the walk goes on.
			Platform.getUITemplatLogger().error(e.getMessage(),e);
		}
	}

	/**
	 * 判断组件的类型是否为基本组件
	 * @param componentKey
	 * @return
	 */
	private boolean isBaseComp(String componentKey) {
		// Every other key, null included, counts as a base component.
		if("ColumnPanel".equals(componentKey) ||  "TableLayout".equals(componentKey)){
			return false;
		}
		return true;
	}
 
	/**
	 * 按照键值判断是否为数据表格
	 * @param componentKey
	 * @return
	 */
	private boolean isDataTable(String componentKey) {
		// Matching is exact and case-sensitive; null gives false.
		if("DataTable".equals(componentKey) || "Table".equals(componentKey)
                || "Grid".equals(componentKey) || "Form".equals(componentKey)){
			return true;
		}
		return false;
	}

}
