/*
 * Maps ITypeEnum metadata type codes to the short names that DataTypeAbstractTranslateFactory puts
 * into translator class names. For example, the boolean code gives Boolean and so
 * BooleanDataTypeTranslator.
 */
package iuap.uitemplate.translate.translator;

import com.yonyou.metadata.spi.ITypeEnum;

import java.util.HashMap;
import java.util.Map;

public class DataType {

	private static final String DATATYPE_STRING = "String";
	private static final String DATATYPE_INTEGER = "Integer";
	private static final String DATATYPE_DOUBLE = "Double";
	private static final String DATATYPE_BOOLEAN = "Boolean";
	private static final String DATATYPE_DATE = "Date";
	private static final String DATATYPE_DATETIME = "DateTime";
	private static final String DATATYPE_ENUM = "Enum";
	private static final String DATATYPE_REF = "Ref";

	private static final Map<String, String> dataTypeMap = new HashMap<String, String>();

	static {
		dataTypeMap.put(ITypeEnum.TYPE_String.type, DATATYPE_STRING);
		dataTypeMap.put(ITypeEnum.TYPE_Integer.type, DATATYPE_INTEGER);
		dataTypeMap.put(ITypeEnum.TYPE_MDDouble.type, DATATYPE_DOUBLE);
		dataTypeMap.put(ITypeEnum.TYPE_MDBoolean.type, DATATYPE_BOOLEAN);
		dataTypeMap.put(ITypeEnum.TYPE_MDDate.type, DATATYPE_DATE);
		dataTypeMap.put(ITypeEnum.TYPE_MDDateTime.type, DATATYPE_DATETIME);

		dataTypeMap.put(ITypeEnum.ENUM.type, DATATYPE_ENUM);

		dataTypeMap.put(ITypeEnum.STYLE_REF.type, DATATYPE_REF);
		dataTypeMap.put(ITypeEnum.ENTITY.type, DATATYPE_REF);
	}

	/**
	 * Unknown or null codes fall back to String, so every code resolves to some translator name.
	 * STYLE_REF and ENTITY both resolve to Ref.
	 */
	public static String getDataStructType(String dataType) {
		return dataTypeMap.get(dataType) == null ? DATATYPE_STRING : dataTypeMap.get(dataType);
	}
}
