/*
 * Default factory that supplies no special translators, so the naming-convention lookup always
 * applies.
 */
package iuap.uitemplate.translate.translator;

public class DataTypeTranslateFactory extends DataTypeAbstractTranslateFactory {

	@Override
	public DataTypeTranslator getSpecialDataTypeTranslator(DataTypeParam dataTypeParam) {
		return null;
	}
}
