package iuap.uitemplate.base.util;

import java.util.UUID;

/**
 * Primary keys for new rows.
 */
public class GeneratePKUtil {

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
