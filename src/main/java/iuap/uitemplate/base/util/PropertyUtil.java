package iuap.uitemplate.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * The program's settings from uitemplate.properties on the class path; a system property of the
 * same name (java -Dkey=value) wins over the file.
 */
public class PropertyUtil {

    private static final Properties properties = load();

    private static Properties load() {
        Properties settings = new Properties();
        try (InputStream in = PropertyUtil.class.getResourceAsStream("/uitemplate.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return settings;
    }

    public static String getProperty(String key) {
        return System.getProperty(key, properties.getProperty(key));
    }

    public static boolean isBlank(String value) {
        return StringUtils.isBlank(value);
    }
}
