/*
 * Converts raw field values into typed Java values and builds display values for UI template
 * translation. The get* value methods coerce input to Date, Integer, Boolean, Double or enum form
 * and give a default for null. The get*ShowValue methods wrap a pk and its display text in a
 * TranslateParam. The four SimpleDateFormat instances belong to the object, so getTsDate and the
 * private parse are synchronized on it, and getDate reaches them only through parse. Enum and
 * reference display values come from the metadata adapter in service, and entity rows are read
 * through a MetadataDAO.
 */
package iuap.uitemplate.translate.impl;

import com.yonyou.iuap.persistence.bs.dao.DAOException;
import com.yonyou.iuap.persistence.bs.dao.MetadataDAO;
import com.yonyou.iuap.persistence.bs.jdbc.framework.ref.IBDObject;
import com.yonyou.iuap.persistence.bs.jdbc.meta.access.BizObject;
import com.yonyou.iuap.persistence.bs.jdbc.meta.access.DASFacade;
import com.yonyou.iuap.persistence.jdbc.framework.type.EntityType;
import com.yonyou.iuap.persistence.vo.BaseEntity;
import com.yonyou.metadata.mybatis.util.publish.model.data.UFDate;
import com.yonyou.metadata.mybatis.util.publish.model.data.UFDateTime;
import com.yonyou.metadata.spi.Entity;
import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.service.MetadataServiceNotFoundException;

import iuap.uitemplate.base.context.ContextHolder;
import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.mdadapter.IMetaDataService;
import iuap.uitemplate.mdadapter.TemplateItem;
import iuap.uitemplate.mdadapter.impl.MetaDataServiceImpl;
import iuap.uitemplate.translate.EntityQueryParam;
import iuap.uitemplate.translate.ITranslateExtendService;
import iuap.uitemplate.translate.TranslateParam;
import iuap.uitemplate.translate.util.TranslateDataHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * 转换扩展类
 */
public class DefaultTranslateExtendService implements ITranslateExtendService {
	
	/**
	 * Shared by getTsDate and parse, which are synchronized on this object because a
	 * SimpleDateFormat must not be used by two threads at once.
	 */
	public final SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
	public final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	// CST时区的日期时间格式，示例：Fri Jan 15 18:18:33 CST 2016
	public final SimpleDateFormat cstFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
	/**
	 * Set on cstFormatter each time a value falls back to the CST pattern, right before that
	 * parse.
	 */
	public final TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
	
	/**
	 * Compared case-insensitively in getBooleanShowValue.
	 */
	private static String TRUE = "true";
	
	/**
	 * Metadata adapter used by getCombValue for enum items, and by getEntityShowValue for the
	 * reference entity and its namespace.
	 */
	private IMetaDataService service = new MetaDataServiceImpl();
	
	/*
	 * 将string转化成date格式。
	 */
	@Override
	public Date getDate(Object value) throws Exception {
		// A null value yields the current time, not null.
		if (value == null) {
			return new Date();
		}
		Date date = null;
		// 先按毫秒时间戳解析，失败再按日期字符串解析
		try {
			// A numeric string such as 1452853113000 is read as epoch milliseconds. Anything
			// Long.parseLong rejects goes to parse, including date text and the empty string, and
			// parse returns null for blank input.
			date = new Date(Long.parseLong(String.valueOf(value)));
		} catch (Exception e) {
			date = parse(String.valueOf(value));
		}
		return date;
	}
	
	/**
	 * A Long is first turned into standard date-time text through UFDateTime, so Long and string
	 * input share the same text parse.
	 */
	@Override
	public synchronized Date getTsDate(Object value) throws Exception {
		// support timestamp
		if (value instanceof Long) {
			UFDateTime ufdatetime = new UFDateTime((Long) value);
			value = ufdatetime.toStdString();// yyyy-MM-dd HH:mm:ss
		}
		Date date = null;
		try {
			date = dateTimeFormatter.parse(value.toString());
		} catch (Exception e) {
			// 针对CST格式的日期
			cstFormatter.setTimeZone(timeZone);
			// If the CST pattern also fails, the ParseException reaches the caller.
			date = cstFormatter.parse(value.toString());
		}
		return date;
	}

	@Override
	public Integer getInteger(Object value) throws Exception {
		if (value == null) {
			return 0;
		}
		// Text that is not an integer, such as 1.5 or an empty string, throws
		// NumberFormatException.
		return Integer.valueOf(value.toString());
	}

	@Override
	public Boolean getBoolean(Object value) throws Exception {
		if (value == null) {
			return Boolean.FALSE;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		} else {
			// The upper-cased text is compared, so y and True give TRUE, while Yes or 1 give
			// FALSE.
			if ("Y".equals(value.toString().toUpperCase()) || "TRUE".equals(value.toString().toUpperCase())) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}
	}

	@Override
	public Double getDouble(Object value) throws Exception {
		if (value == null) {
			// Null maps to 0.0. Other text must parse as a double, or NumberFormatException is
			// thrown.
			return Double.valueOf("0");
		}
		return Double.valueOf(value.toString());
	}

	@Override
	public Object getEnum(Object value, String dbType) throws Exception {
		if (value == null) {
			return null;
		}
		// Only the dbType int converts the value, e.g. "3" becomes Integer 3. Any other dbType
		// returns the value unchanged.
		if ("int".equals(dbType)) {
			return Integer.valueOf(value.toString());
		}
		return value;
	}

	/**
	 * Picks a pattern by trimmed length. Ten characters, e.g. 2016-01-15, use yyyy-MM-dd, and
	 * eight, e.g. 18:18:33, use HH:mm:ss. Any other length tries the date-time pattern and then
	 * the CST pattern.
	 */
	private synchronized Date parse(String source) throws ParseException {
		if (source == null || source.trim().length() == 0) {
			return null;
		}
		source = source.trim();
		if (source.length() == 10) {
			return dateFormatter.parse(source);
		}
		if (source.length() == 8) {
			return timeFormatter.parse(source);
		}
		
		Date date = null;
		try {
			date = dateTimeFormatter.parse(source);
		} catch (Exception e) {
			// 针对CST格式的日期，如 Fri Jan 15 18:18:33 CST 2016
			cstFormatter.setTimeZone(timeZone);
			date = cstFormatter.parse(source);
		}
		return date;
	}
	
	/*
	 * 获取时间的显示值（格式）
	 */
	@Override
	public TranslateParam getDateShowValue(Long time) throws Exception {
		// Only the show value is set; pk and scale stay null.
		UFDate ufdate = new UFDate(time.longValue());
		TranslateParam translateparam = new TranslateParam();
		translateparam.setShowValue(ufdate.toStdString());
		return translateparam;
	}
	
	@Override
	public TranslateParam getDateTimeShowValue(Long time) throws Exception {
		// Works like getDateShowValue, but through UFDateTime, so the show value carries the time
		// of day as well.
		UFDateTime ufdate = new UFDateTime(time);
		TranslateParam translateparam = new TranslateParam();
		translateparam.setShowValue(ufdate.toStdString());
		return translateparam;
	}

	@Override
	public TranslateParam getEnumShowValue(String pk, String enumId) throws Exception {
		String showValue = null;
		// Any failure in the lookup is logged and the raw pk becomes the show value, so this
		// method does not throw for lookup errors.
		try {
			showValue = getCombValue(pk.toString(), enumId);
		} catch (Exception e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
			showValue = pk;
		}
		TranslateParam translateParam = new TranslateParam();
		translateParam.setShowValue(showValue);
		translateParam.setPk(pk);
		return translateParam;
	}

	// 按枚举值查找枚举显示名
	private String getCombValue(String pk, String enumId) throws Exception {
		// Compares each item's enum value as text with pk and returns the display name of the
		// first match. For example, with items valued 1 and 2, pk "2" gives item 2's display. No
		// items, no match or a missing metadata service all return pk unchanged.
		try {
			List<EnumItem> items = service.getEnumItemsByID(enumId);
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					EnumItem item = items.get(i);
					String value = item.getEnumValue().toString();
					if (value != null && value.equals(pk)) {
						return item.getEnumDisplay();
					}
				}
				// 未找到时返回原值
				return pk;
			}
			return pk;
		} catch (MetadataServiceNotFoundException e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
			return pk;
		}
	}
	
	@Override
    public TranslateParam getDoubleShowValue(String pk) throws Exception {
		TranslateParam translateParam = new TranslateParam();
		// The scale is always 2, and pk and show value are the raw string, with no number
		// formatting here.
		translateParam.setScale("2");
		translateParam.setPk(pk);
		translateParam.setShowValue(pk);
		return translateParam;
	}

	@Override
    public TranslateParam getBooleanShowValue(String pk) throws Exception {
		TranslateParam translateParam = new TranslateParam();
		String showValue = null;
		// Y or TRUE in any case becomes Y, as in getBoolean. Anything else, and null, becomes N.
		if (TRUE.equalsIgnoreCase(pk) || "Y".equalsIgnoreCase(pk)) {
			pk = "Y";
			showValue = "Y";
		} else {
			pk = "N";
			showValue = "N";
		}
		translateParam.setPk(pk);
		translateParam.setShowValue(showValue);
		return translateParam;
	}
	
	@Override
	public TranslateParam getEntityShowValue(EntityQueryParam entityQueryParam) throws Exception {
		String showValue = null;
		MetadataDAO metadataDao = null;
		// When a context is present its MetadataDAO bean is used, and the one in entityQueryParam
		// is ignored.
		if (ContextHolder.getContext() != null) {
			metadataDao = ContextHolder.getContext().getBean(MetadataDAO.class);
		} else {
			metadataDao = entityQueryParam.getMetadataDao();
		}
		TranslateParam translateParam = new TranslateParam();
		// Without a ref name no lookup runs and the show value stays null, but the template item
		// is still attached at the end.
		if (StringUtils.isNotBlank(entityQueryParam.getRefName())) {
			// 参照id
			String refId = entityQueryParam.getRefId();
			// 注意，当前统一以单主键实体来处理
			String pk = entityQueryParam.getPk();
			try {
				BaseEntity refBaseEntity = null;
				try {
					Entity refEntity = service.getEntityById(refId, null);
					// 参照实体未配置namespace时按组件取
					String namespace = null;
					// The entity's QUERY_ENTITY_NAMESPACE property takes precedence over the
					// namespace of its component. If the reference entity is not found, no query
					// runs and pk is shown.
					Object nsObj = refEntity == null ? null : refEntity.getProperty("QUERY_ENTITY_NAMESPACE");
					if(nsObj==null){
						namespace = refEntity == null ? null : service.getNameSpace(refEntity.getComponentID());
					}else{
						namespace = nsObj.toString();
					}
					if (refEntity != null) {
						refBaseEntity = (BaseEntity) metadataDao.queryByPK(BaseEntity.class, pk,
								new EntityType(namespace, refEntity.getName()));
					}
					// 真正对参照处理
					if (refBaseEntity != null) {
						// 通过IBDObject接口取参照名称作为显示值
						BizObject bizObject = new BizObject(refBaseEntity);
						try {
							// If the row does not expose IBDObject or getName fails, the show
							// value stays null rather than falling back to pk.
							IBDObject object = (IBDObject) bizObject.getBizInterface(IBDObject.class);
							if (object != null) {
								showValue = object.getName().toString();
							}
						} catch (Exception e) {
							Platform.getUITemplatLogger().error(e.getMessage(), e);
						}
					} else {
						showValue = pk;
					}
					// 处理关联的映射字段，找到相关联的字段
					List<TemplateItem> relationItems = TranslateDataHelper.getRelationItems(entityQueryParam
							.getParamItem().getItemCode(), entityQueryParam.getJsonMap());
					// Related items carry codes such as department.code and department.name. These
					// are filled from the base entity's row read with the same pk.
					if (relationItems != null && relationItems.size() > 0) {
						// One slot per related item; codes without a dot leave a null slot. prefix
						// keeps the prefix of the last dotted code, so all related codes are read
						// with one shared prefix.
						String[] relations = new String[relationItems.size()];
						String prefix = null;
						for (int i = 0; i < relationItems.size(); i++) {
							TemplateItem relationItem = relationItems.get(i);
							String relationCode = relationItem.getCode();
							// 如department.code，前缀为department，其余为关联属性
							int pos = relationCode.indexOf(".");
							if (pos != -1) {
								prefix = relationCode.substring(0, pos);
								relationCode = relationCode.substring(pos + 1);
								relations[i] = relationCode;
							}
						}
						BaseEntity fkEntity = (BaseEntity) metadataDao.queryByPK(BaseEntity.class, pk, new EntityType(
								entityQueryParam.getBaseEntity().getNamespace(), entityQueryParam.getBaseEntity()
										.getMetaDefinedName()));
						if (fkEntity != null) {
							try {
								// The result is read as pk mapped to a map of attribute name to
								// value. The prefix is added back to each name to find its item,
								// so code becomes department.code.
								Map resultMap = DASFacade.getAttributeValueAsPKMap(relations,
										new BaseEntity[] { fkEntity });
								if (resultMap != null && resultMap.containsKey(pk)) {
									Map relationMap = (Map) resultMap.get(pk);
									Set<String> keys = relationMap.keySet();
									Iterator<String> it = keys.iterator();
									while (it.hasNext()) {
										String key = it.next();
										Object obj = relationMap.get(key);
										key = prefix + "." + key;
										TemplateItem relaItem = TranslateDataHelper.getRealtionItem(key,
												relationItems);
										// Keys with no matching item or a null value are skipped.
										// Each match gets the value as both pk and show value and
										// is appended to the caller's template item.
										if (relaItem != null && obj != null) {
											relaItem.setPk(obj.toString());
											relaItem.setShowValue(obj.toString());
											entityQueryParam.getTemplateItem().addTemplateItem(relaItem);
										}
									}
								}
							} catch (Exception e) {
								Platform.getUITemplatLogger().error(e.getMessage(), e);
							}
						}
					}
				} catch (MetadataServiceNotFoundException e) {
					// Metadata or DAO failures make the raw pk the show value.
					Platform.getUITemplatLogger().error(e.getMessage(), e);
					showValue = pk;
				} catch (DAOException e) {
					Platform.getUITemplatLogger().error(e.getMessage(), e);
					showValue = pk;
				}
			} catch (Exception e) {
				// Any other exception is only logged, so the show value keeps whatever was set
				// before the failure, possibly null.
				Platform.getUITemplatLogger().error(e.getMessage(), e);
			}
		}
		
		translateParam.setShowValue(showValue);
		// The template item from the query parameter is returned whether or not related items were
		// added to it.
		translateParam.setTemplateItem(entityQueryParam.getTemplateItem());
		return translateParam;
	}

	@Override
	public TranslateParam getTsShowValue(Object value) throws Exception {
		TranslateParam translateParam = new TranslateParam();
		if (value == null) {
			return translateParam;
		}
		String pk = null;
		String showValue = null;
		// Only a Date produces a value, in the Date.toString form that cstFormatter parses. Any
		// other type leaves pk and show value null.
		if (value instanceof Date) {
			pk = ((Date) value).toString();
			showValue = pk;
		}
		translateParam.setPk(pk);
		translateParam.setShowValue(showValue);
		return translateParam;
	}
	
	/**
	 * Passes pk through unchanged as both pk and show value.
	 */
	@Override
	public TranslateParam getShowValue(String pk) throws Exception{
		TranslateParam translateParam = new TranslateParam();
		translateParam.setPk(pk);
		translateParam.setShowValue(pk);
		return translateParam;
	}
	
}
