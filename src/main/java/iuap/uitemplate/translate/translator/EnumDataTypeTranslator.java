/*
 * Translates enum fields using the EnumParam carried by the request. getValue converts stored
 * values to Integer when the database type is "int". getShowValue replaces a value with the enum
 * item's display text, looked up through the metadata service. Any lookup failure falls back to
 * showing the raw value.
 */
package iuap.uitemplate.translate.translator;

import com.yonyou.metadata.spi.EnumItem;
import com.yonyou.metadata.spi.service.MetadataServiceNotFoundException;

import iuap.uitemplate.base.context.Platform;
import iuap.uitemplate.mdadapter.IMetaDataService;
import iuap.uitemplate.mdadapter.impl.MetaDataServiceImpl;

import java.util.List;

public class EnumDataTypeTranslator implements  DataTypeTranslator{
	private static final String TYPE="int";
	private IMetaDataService service = new MetaDataServiceImpl();
	@Override
	public Object getValue(DataTypeParam dataTypeParam) {
		Object value = dataTypeParam.getValue();
		if (value == null) {
			return null;
		} else {
			EnumParam enumParam = dataTypeParam.getEnumParam();
			if (enumParam != null) {
				String dbType = enumParam.getDbType();
				// Only the exact string "int" triggers conversion: "5" becomes Integer 5, while
				// non-numeric text throws NumberFormatException.
				if (TYPE.equals(dbType)) {
					return Integer.valueOf(String.valueOf(value));
				} else{
					return value;
				}
			} else {
				return value;
			}
		}
	}
	@Override
	public DataTypeResult getShowValue(DataTypeParam dataTypeParam) {
		DataTypeResult dataTypeResult = new DataTypeResult();
		Object value = dataTypeParam.getValue();
		if (value != null) {
			EnumParam enumParam = dataTypeParam.getEnumParam();
			// Without an EnumParam the result stays empty, with no pk and no display text.
			if (enumParam != null) {
				String emumId = enumParam.getEmumId();
				String pk = String.valueOf(value);
				String showValue = null;
				try {
					showValue = getCombValue(pk, emumId);
				} catch (Exception e) {
					Platform.getUITemplatLogger().error(e.getMessage(), e);
					showValue = pk;
				}
				dataTypeResult.setPk(pk);
				dataTypeResult.setShowValue(showValue);
			}
		}
		return dataTypeResult;
	}

	private String getCombValue(String value, String emumId) throws Exception {
		try {
			List<EnumItem> enumItems = service.getEnumItemsByID(emumId);
			if (enumItems != null && enumItems.size() > 0) {
				// A linear scan compares the string form of each item's value with the pk, and the
				// first match's display text wins; for example, item value 2 matches pk "2".
				for (int i = 0; i < enumItems.size(); i++) {
					EnumItem enumItem = enumItems.get(i);
					String itemValue = enumItem.getEnumValue().toString();
					if (itemValue != null && itemValue.equals(value)) {
						return enumItem.getEnumDisplay();
					}
				}
			}
			// No matching item, or no items at all, leaves the raw value as the display text.
			return value;
		} catch (MetadataServiceNotFoundException e) {
			Platform.getUITemplatLogger().error(e.getMessage(), e);
			return value;
		}
	}

}
