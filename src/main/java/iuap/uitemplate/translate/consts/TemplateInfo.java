/*
 * Key names shared by the translation code so that template and entity JSON fields are spelled one
 * way; the class holds only public static final strings.
 */
package iuap.uitemplate.translate.consts;

/**
 * 模版关键字段
 */
public class TemplateInfo {

    public static final String PK = "pk";

    public static final String NAME = "name";

    public static final String VALUE = "value";

    public static final String SCALE = "scale";

    public static final String HEAD = "head";

    public static final String BODY = "body";

    /**
     * Distinct key from BODY; the two are not interchangeable in lookups.
     */
    public static final String BODYS = "bodys";

    public static final String CLS = "cls";

    public static final String DATATABLEID = "datatableId";

    public static final String HEADFORM = "headform";

    public static final String PK_TEMP = "pk_temp";

    public static final String DR = "dr";

    public static final String TS = "ts";

    public static final String ENTITIESDATA = "entitiesData";

    /**
     * JSON keys are case-sensitive, so camel-case values like this one must match exactly.
     */
    public  static final String SUBFORMID = "subFormId";

    public  static final String ENTITYID = "entityId";

    public static final String FIELDID = "fieldId";

    public static final String FULLNAME = "fullname";

    public static final String NAMESPACE = "nameSpace";

    public static final String METADEFINEDNAME = "metaDefinedName";

    public static final String ITEMKEY = "itemKey";

    public static final String ITEMCODE = "itemCode";

    public static final String FORMULA = "formula";
}
