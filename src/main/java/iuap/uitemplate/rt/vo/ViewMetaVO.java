/*
 * Bundles a component key, a field data map, three StringBuilders and a pk_bo value for a
 * component strategy call. The builders are stored by reference, so appending through this object
 * changes the caller's builders. A strategy can also swap a builder through its setter, which is
 * why the generator reads the getters back after the call. The no-argument constructor leaves
 * every field null.
 */
package iuap.uitemplate.rt.vo;

import java.util.Map;

public class ViewMetaVO {

    private String key;
    private Map dataMap;
    /**
     * Meta text built so far; the strategy appends this field's entry to it.
     */
    private StringBuilder commonMetaBuilder;
    private StringBuilder dataSourceBuilder;
    private StringBuilder builderColorsBuilder;
    /**
     * Business object key; it may be null or empty.
     */
    private String pk_bo;
    public ViewMetaVO(String key, Map dataMap, StringBuilder commonMetaBuilder, StringBuilder dataSourceBuilder,
                      StringBuilder builderColorsBuilder, String pk_bo){
        this.key = key;
        this.dataMap = dataMap;
        this.commonMetaBuilder = commonMetaBuilder;
        this.dataSourceBuilder = dataSourceBuilder;
        this.builderColorsBuilder = builderColorsBuilder;
        this.pk_bo = pk_bo;
    }
    public ViewMetaVO() {
    }



    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Map getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map dataMap) {
        this.dataMap = dataMap;
    }

    public StringBuilder getCommonMetaBuilder() {
        return commonMetaBuilder;
    }

    public void setCommonMetaBuilder(StringBuilder commonMetaBuilder) {
        this.commonMetaBuilder = commonMetaBuilder;
    }

    public StringBuilder getDataSourceBuilder() {
        return dataSourceBuilder;
    }

    public void setDataSourceBuilder(StringBuilder dataSourceBuilder) {
        this.dataSourceBuilder = dataSourceBuilder;
    }

    public StringBuilder getBuilderColorsBuilder() {
        return builderColorsBuilder;
    }

    public void setBuilderColorsBuilder(StringBuilder builderColorsBuilder) {
        this.builderColorsBuilder = builderColorsBuilder;
    }

    public String getPk_bo() {
        return pk_bo;
    }

    public void setPk_bo(String pk_bo) {
        this.pk_bo = pk_bo;
    }
}
