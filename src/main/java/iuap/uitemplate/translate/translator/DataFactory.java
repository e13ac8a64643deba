/*
 * Chooses the DataTypeFactory used for translation. The class named by the translator.extfactory
 * property is used when it can be built; otherwise a new DataTypeTranslateFactory is used. Each
 * call builds a new instance and nothing is cached.
 */
package iuap.uitemplate.translate.translator;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.base.util.PropertyUtil;

public class DataFactory {

	private static final String TRANSLATOR_EXT_FACTORY = "translator.extfactory";

	public static DataTypeFactory getDataTypeFactoy() {
		DataTypeFactory dataTypeFactory = getConfigDataTypeFactory();
		if (dataTypeFactory == null) {
			dataTypeFactory = getDefaultDataTypeFactory();
		}
		return dataTypeFactory;
	}

	private static DataTypeFactory getDefaultDataTypeFactory() {
		return new DataTypeTranslateFactory();
	}

	private static DataTypeFactory getConfigDataTypeFactory() {
		String factoryExtConfig = PropertyUtil.getProperty(TRANSLATOR_EXT_FACTORY);
		return newInstance(factoryExtConfig);
	}

	/**
	 * Blank configuration gives null. A class that cannot be found or built through its public
	 * no-arg constructor is logged and also gives null, so the default factory is used.
	 */
	private static DataTypeFactory newInstance(String extConfig) {
		if (PropertyUtil.isBlank(extConfig)) {
			return null;
		}
		DataTypeFactory dataTypeFactory = null;
		try {
			dataTypeFactory = (DataTypeFactory) Class.forName(extConfig).newInstance();
		} catch (InstantiationException e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
		}
		return dataTypeFactory;
	}
}
