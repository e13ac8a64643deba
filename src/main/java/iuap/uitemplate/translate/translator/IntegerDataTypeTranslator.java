/*
 * Translates integer template values, turning null into 0 and echoing the string form for display.
 */
package iuap.uitemplate.translate.translator;

public class IntegerDataTypeTranslator implements DataTypeTranslator{

	@Override
	public Object getValue(DataTypeParam dataTypeParam) {
		Object value = dataTypeParam.getValue();
		if (value == null) {
			return 0;
		} else {
			// Integer.valueOf accepts only whole-number text, so "3.0" or "abc" throws
			// NumberFormatException out of getValue.
			return Integer.valueOf(String.valueOf(value));
		}
	}

	@Override
	public DataTypeResult getShowValue(DataTypeParam dataTypeParam) {
		DataTypeResult dataTypeResult = new DataTypeResult();
		Object value = dataTypeParam.getValue();
		if (value != null) {
			dataTypeResult.setPk(String.valueOf(value));
			dataTypeResult.setShowValue(String.valueOf(value));
		}

		return dataTypeResult;
	}

}
