/*
 * Passes string values through unchanged; for non-null values the string form serves as both pk
 * and display text, and null gives an empty result.
 */
package iuap.uitemplate.translate.translator;

public class StringDataTypeTranslator implements DataTypeTranslator {

	@Override
	public Object getValue(DataTypeParam dataTypeParam) {
		return dataTypeParam.getValue();
	}

	@Override
	public DataTypeResult getShowValue(DataTypeParam dataTypeParam) {

		Object value = dataTypeParam.getValue();
		DataTypeResult dataTypeResult = new DataTypeResult();
		if (value != null) {
			dataTypeResult.setPk(String.valueOf(value));
			dataTypeResult.setShowValue(String.valueOf(value));
		}

		return dataTypeResult;
	}

}
