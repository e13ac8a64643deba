package com.yonyou.iuap.context;

/**
 * Stand-in for the platform's invocation context: the tenant of the current thread, null until a
 * caller names one.
 */
public class InvocationInfoProxy {

    private static final ThreadLocal<String> tenantid = new ThreadLocal<String>();

    public static String getTenantid() {
        return tenantid.get();
    }

    public static void setTenantid(String tenant) {
        tenantid.set(tenant);
    }
}
