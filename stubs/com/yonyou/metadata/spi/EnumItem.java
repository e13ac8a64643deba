package com.yonyou.metadata.spi;

/**
 * Stand-in for the metadata library's enum item: a stored value and its display text.
 */
public class EnumItem {

    private final Object enumValue;
    private final String enumDisplay;

    public EnumItem(Object enumValue, String enumDisplay) {
        this.enumValue = enumValue;
        this.enumDisplay = enumDisplay;
    }

    public Object getEnumValue() {
        return enumValue;
    }

    public String getEnumDisplay() {
        return enumDisplay;
    }
}
