/*
 * Blanks out any line of a string that holds a single quote, semicolon or double hyphen.
 */
package iuap.uitemplate.rt.util;

public class SqlInjectionUtil {

    public static String transactSQLInjection(String value) {
        if (value != null && !"".equals(value)) {
            // Because '.' stops at line breaks, the whole offending line becomes one space, e.g.
            // "a'b" turns into " "; null and empty values are returned unchanged.
            value = value.replaceAll(".*([';]+|(--)+).*", " ");
        }
        return value;
    }
}
