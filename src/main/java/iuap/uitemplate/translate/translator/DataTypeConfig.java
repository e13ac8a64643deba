/*
 * Maps ITypeEnum metadata type codes to configuration key names, one key per translator data type.
 */
package iuap.uitemplate.translate.translator;

import com.yonyou.metadata.spi.ITypeEnum;

import java.util.HashMap;
import java.util.Map;

public class DataTypeConfig {

	private static final String TRANSLATOR_EXT_STRING = "translator_extstring";
	private static final String TRANSLATOR_EXT_INTEGER = "translator_extinteger";
	private static final String TRANSLATOR_EXT_DOUBLE = "translator_extdouble";
	private static final String TRANSLATOR_EXT_BOOLEAN = "translator_extboolean";
	private static final String TRANSLATOR_EXT_DATE = "translator_extdate";
	private static final String TRANSLATOR_EXT_DATETIME = "translator_extdatetime";
	private static final String TRANSLATOR_EXT_ENUM = "translatro_extenum";
	private static final String TRANSLATOR_EXT_REF = "translator_extref";

	/**
	 * Filled once in the static block and only read afterwards.
	 */
	private static final Map<String, String> dataTypeConfigMap = new HashMap<String, String>();

	static {
		dataTypeConfigMap.put(ITypeEnum.TYPE_String.type, TRANSLATOR_EXT_STRING);
		dataTypeConfigMap.put(ITypeEnum.TYPE_Integer.type, TRANSLATOR_EXT_INTEGER);
		dataTypeConfigMap.put(ITypeEnum.TYPE_MDDouble.type, TRANSLATOR_EXT_DOUBLE);
		dataTypeConfigMap.put(ITypeEnum.TYPE_MDBoolean.type, TRANSLATOR_EXT_BOOLEAN);
		dataTypeConfigMap.put(ITypeEnum.TYPE_MDDate.type, TRANSLATOR_EXT_DATE);
		dataTypeConfigMap.put(ITypeEnum.TYPE_MDDateTime.type, TRANSLATOR_EXT_DATETIME);

		dataTypeConfigMap.put(ITypeEnum.ENUM.type, TRANSLATOR_EXT_ENUM);

		dataTypeConfigMap.put(ITypeEnum.STYLE_REF.type, TRANSLATOR_EXT_REF);
	}

	/**
	 * Codes not in the map get the string key, including null and ENTITY, so a key is always
	 * returned. For example, the MDDate code gives translator_extdate.
	 */
	public static String getDataConfigStructType(String dataType) {
		return dataTypeConfigMap.get(dataType) == null ? TRANSLATOR_EXT_STRING : dataTypeConfigMap.get(dataType);
	}
}
