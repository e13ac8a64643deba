package com.yonyou.iuap.persistence.bs.jdbc.framework.ref;

/**
 * Stand-in for the persistence library's view of a basic-data record.
 */
public interface IBDObject {

    Object getName();
}
