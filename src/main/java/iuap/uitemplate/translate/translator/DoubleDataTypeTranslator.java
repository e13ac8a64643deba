/*
 * Translates numeric template values to Double and builds display results that keep the raw string
 * form.
 */
package iuap.uitemplate.translate.translator;

public class DoubleDataTypeTranslator implements DataTypeTranslator {

	@Override
	public Object getValue(DataTypeParam dataTypeParam) {

		Object value=dataTypeParam.getValue();
		if(value==null){
			// Null becomes 0.0; non-numeric text such as "abc" throws NumberFormatException to the
			// caller.
			return Double.valueOf("0");
		}else{
			return Double.valueOf(String.valueOf(value));
		}
	}

	@Override
	public DataTypeResult getShowValue(DataTypeParam dataTypeParam) {
		DataTypeResult dataTypeResult=new DataTypeResult();
		Object value = dataTypeParam.getValue();
		if(value!=null){
			// The scale is fixed at "2" and nothing is rounded here, so 3.14159 is shown as
			// "3.14159" with scale "2".
			dataTypeResult.setScale("2");
			dataTypeResult.setPk(String.valueOf(value));
			dataTypeResult.setShowValue(String.valueOf(value));	
		}

		return dataTypeResult;
	}
}
