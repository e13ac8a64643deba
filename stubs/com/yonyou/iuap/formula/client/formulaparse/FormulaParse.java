package com.yonyou.iuap.formula.client.formulaparse;

import com.yonyou.iuap.formula.formulaset.FormulaParseFather;

import java.math.BigDecimal;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * Stand-in for the formula engine: evaluates the arithmetic after "r->" with exp4j, e.g.
 * "r->(1+2)*3" gives "9".
 */
public class FormulaParse extends FormulaParseFather {

    @Override
    public String getValue() {
        String arithmetic = express.substring(express.indexOf("->") + 2);
        double value = new ExpressionBuilder(arithmetic).build().evaluate();
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
