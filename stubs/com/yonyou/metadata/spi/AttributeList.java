package com.yonyou.metadata.spi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the metadata library's attribute list of an entity.
 */
public class AttributeList {

    private final List<Attribute> attributes = new ArrayList<Attribute>();

    public List<Attribute> getAttributes() {
        return attributes;
    }
}
