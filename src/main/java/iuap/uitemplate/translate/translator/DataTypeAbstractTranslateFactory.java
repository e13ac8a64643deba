/*
 * Resolves the DataTypeTranslator for a field. A subclass's getSpecialDataTypeTranslator is asked
 * first. If it returns null, the translator class is found by naming convention and created by
 * reflection. Created translators are cached by class name in a static map, so one instance per
 * class is shared by every factory and every thread.
 */
package iuap.uitemplate.translate.translator;

import iuap.uitemplate.base.context.Platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

public abstract class DataTypeAbstractTranslateFactory implements DataTypeFactory {
	
	private static final String BASEPACKAGE = "iuap.uitemplate.translate.translator.";

	private static final String LASTPART = "DataTypeTranslator";

	private static Map<String, DataTypeTranslator> translatorMaps = new ConcurrentHashMap<String, DataTypeTranslator>();

	@Override
	public DataTypeTranslator getDataTypeTranslator(DataTypeParam dataTypeParam) {
		DataTypeTranslator dataTypeTranslator = getSpecialDataTypeTranslator(dataTypeParam);
		if (dataTypeTranslator == null) {
			dataTypeTranslator = getDefaultDataTypeTranslator(dataTypeParam);
		}
		return dataTypeTranslator;
	}

	public abstract DataTypeTranslator getSpecialDataTypeTranslator(DataTypeParam dataTypeParam);

	private DataTypeTranslator getDefaultDataTypeTranslator(DataTypeParam dataTypeParam) {
		String dataType = dataTypeParam.getDataType();
		// For example, a Date type gives
		// iuap.uitemplate.translate.translator.DateDataTypeTranslator.
		String clazz = BASEPACKAGE + DataType.getDataStructType(dataType) + LASTPART;
		return newInstance(clazz);
	}

	private DataTypeTranslator newInstance(String clazz) {
		if (StringUtils.isNotBlank(clazz)) {
			DataTypeTranslator dataTypeTranslator = translatorMaps.get(clazz);
			if (dataTypeTranslator == null) {
				try {
					// A class that cannot be loaded or instantiated is logged and not cached. This
					// call returns null, and the next call tries again.
					dataTypeTranslator = (DataTypeTranslator) Class.forName(clazz).newInstance();
					if (dataTypeTranslator != null) {
						translatorMaps.put(clazz, dataTypeTranslator);
					}
				} catch (InstantiationException e) {
					Platform.getUITemplatLogger().error(e.getMessage(), e);
				} catch (IllegalAccessException e) {
					Platform.getUITemplatLogger().error(e.getMessage(), e);
				} catch (ClassNotFoundException e) {
					Platform.getUITemplatLogger().error(e.getMessage(), e);
				}
			}
			return dataTypeTranslator;
		}
		return null;
	}

}
