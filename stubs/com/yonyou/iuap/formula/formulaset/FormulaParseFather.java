package com.yonyou.iuap.formula.formulaset;

/**
 * Stand-in for the formula engine's parser base: holds the expression to evaluate.
 */
public abstract class FormulaParseFather {

    protected String express;

    public void setExpress(String express) {
        this.express = express;
    }

    public abstract String getValue();
}
