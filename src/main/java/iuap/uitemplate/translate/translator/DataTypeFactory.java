/*
 * Supplies the DataTypeTranslator for a field described by a DataTypeParam.
 */
package iuap.uitemplate.translate.translator;

public interface DataTypeFactory {

	public DataTypeTranslator getDataTypeTranslator(DataTypeParam dataTypeParam);
}
