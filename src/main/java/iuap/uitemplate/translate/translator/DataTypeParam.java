package iuap.uitemplate.translate.translator;

/**
 * What a translator works on: the metadata data type, the value, and for enums and references
 * their parameters.
 */
public class DataTypeParam {

	private String dataType;

	private Object value;

	private EnumParam enumParam;

	private RefParam refParam;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public EnumParam getEnumParam() {
		return enumParam;
	}

	public void setEnumParam(EnumParam enumParam) {
		this.enumParam = enumParam;
	}

	public RefParam getRefParam() {
		return refParam;
	}

	public void setRefParam(RefParam refParam) {
		this.refParam = refParam;
	}
}
