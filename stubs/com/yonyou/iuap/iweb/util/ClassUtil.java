package com.yonyou.iuap.iweb.util;

/**
 * Stand-in for the web framework's class helper: a class or instance by name, null when the name
 * cannot be loaded or instantiated.
 */
public class ClassUtil {

    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Object newInstance(String className) {
        Class<?> clazz = forName(className);
        try {
            return clazz == null ? null : clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
