package iuap.uitemplate.translate.translator;

public class BooleanDataTypeTranslator implements DataTypeTranslator {
	
	private static final String TRUE = "true";

	/**
	 * Same rules as getBoolean in the extend service: null is false, and Y or TRUE in any case is
	 * true.
	 */
	@Override
	public Object getValue(DataTypeParam dataTypeParam) {
		Object value = dataTypeParam.getValue();
		if (value == null) {
			return Boolean.FALSE;
		}
		if (value instanceof Boolean) {
			return value;
		}
		if ("Y".equals(value.toString().toUpperCase()) || "TRUE".equals(value.toString().toUpperCase())) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	@Override
	public DataTypeResult getShowValue(DataTypeParam dataTypeParam) {
		DataTypeResult result = new DataTypeResult();
		Object value = dataTypeParam.getValue();
		if (value == null) {
			return result;
		}
		String showValue = null;
		// Y or TRUE in any case maps to Y, as in getValue, and everything else maps to N. A null
		// value returns an empty result.
		String pk = String.valueOf(value);
		if (TRUE.equalsIgnoreCase(pk) || "Y".equalsIgnoreCase(pk)) {
			pk = "Y";
			showValue = "Y";
		} else {
			pk = "N";
			showValue = "N";
		}
		result.setPk(pk);
		result.setShowValue(showValue);
		return result;
	}

}
