package com.yonyou.metadata.spi;

/**
 * Stand-in for the metadata library's type codes: field types of attributes and the data type
 * styles of references and child lists.
 */
public enum ITypeEnum {
    TYPE_String("String"),
    TYPE_Integer("Integer"),
    TYPE_MDDouble("Double"),
    TYPE_MDBoolean("Boolean"),
    TYPE_MDDate("Date"),
    TYPE_MDDateTime("DateTime"),
    ENUM("Enum"),
    ENTITY("Entity"),
    STYLE_REF("203"),
    STYLE_LIST("202");

    public final String type;

    ITypeEnum(String type) {
        this.type = type;
    }
}
