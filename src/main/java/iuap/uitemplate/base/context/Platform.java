package iuap.uitemplate.base.context;

import iuap.uitemplate.base.util.PropertyUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program's logger and the template settings of uitemplate.properties.
 */
public class Platform {

    private static final Logger logger = LoggerFactory.getLogger("uitemplate");

    public static Logger getUITemplatLogger() {
        return logger;
    }

    /**
     * The web context the program runs under, the first segment of every template url.
     */
    public static String getTemplateRTName() {
        return PropertyUtil.getProperty("uitemplate.rtname");
    }

    /**
     * The web application root, which holds WEB-INF/tmpl/.
     */
    public static String getBaseHome() {
        return PropertyUtil.getProperty("uitemplate.basehome");
    }

    /**
     * The root of the generated files, also their folder on the FTP server.
     */
    public static String getTemplateBaseHome() {
        return PropertyUtil.getProperty("uitemplate.templatebasehome");
    }

    /**
     * "1" builds backslash paths, "3" also uploads by FTP, anything else plain paths.
     */
    public static String getTemplateBaseHomeType() {
        return PropertyUtil.getProperty("uitemplate.templatebasehometype");
    }

    /**
     * "1" keeps the template cache in a local map, "2" in SaasCacheManager.
     */
    public static String getCacheType() {
        return PropertyUtil.getProperty("uitemplate.cachetype");
    }

    /**
     * "3" filters nexus rows by the current tenant.
     */
    public static String getTemplateQueryStrategy() {
        return PropertyUtil.getProperty("uitemplate.querystrategy");
    }
}
