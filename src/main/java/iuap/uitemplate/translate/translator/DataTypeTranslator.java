/*
 * Converts a DataTypeParam value to a typed value, or to a DataTypeResult for display.
 */
package iuap.uitemplate.translate.translator;

public interface DataTypeTranslator {

	public Object getValue(DataTypeParam dataTypeParam);

	public DataTypeResult getShowValue(DataTypeParam dataTypeParam);
}
