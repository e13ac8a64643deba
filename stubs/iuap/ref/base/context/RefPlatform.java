package iuap.ref.base.context;

import iuap.uitemplate.base.util.PropertyUtil;

/**
 * Stand-in for the reference module's platform settings, read from uitemplate.properties:
 * ref.ctx (the reference web context) and ref.basehome (the reference server's address).
 */
public class RefPlatform {

    public static String getCtx() {
        return PropertyUtil.getProperty("ref.ctx");
    }

    public static String getBaseHome() {
        return PropertyUtil.getProperty("ref.basehome");
    }
}
