/*
 * Splits a formula such as "[a]+[b]" into its distinct operand names, trimmed and kept in
 * first-seen order. getInstance hands each thread its own parser through a ThreadLocal. The parser
 * keeps no fields, so sharing it within a thread carries no state between calls.
 */
package iuap.uitemplate.rt.formula;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TemplateFormulaParser {
	private TemplateFormulaParser() {
	};

	private static ThreadLocal<TemplateFormulaParser> currentFomulaParser = new ThreadLocal<TemplateFormulaParser>();

	public static TemplateFormulaParser getInstance() {
		TemplateFormulaParser parser = currentFomulaParser.get();
		if (parser == null) {
			parser = new TemplateFormulaParser();
			currentFomulaParser.set(parser);
		}
		return parser;
	}
	
	public List<String> getFormulasParamnames(String formula){
		
		List<String>paramnameList=new ArrayList<String>();
		if(StringUtils.isNotBlank(formula)){
			// Brackets are removed anywhere in the text, not only at the ends. For example, "[a] +
			// [b]+[a]" splits into "a ", " b" and "a", and is then trimmed and deduplicated to [a,
			// b]. Blank input returns an empty list.
			formula=formula.replace("[", "").replace("]", "");
			String[] formulaParts = formula.split("\\+");
			if(formulaParts!=null &&formulaParts.length>0){
				for(int i = 0; i < formulaParts.length; i++){
					String paramname = formulaParts[i];					
					// The duplicate check uses the trimmed name, so " a" and "a" count as one
					// entry. An empty operand, as in "a++b", is kept once as "".
					if(paramname!=null && !paramnameList.contains(paramname.trim())){					
						paramnameList.add((paramname.trim()));
					}
				}				
			}
		}

		return paramnameList;
	}
	
	

}
