package com.yonyou.iuap.iweb.util;

/**
 * Stand-in for the web framework's NIO helper: closes quietly, null allowed.
 */
public class NIOUtils {

    public static void close(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // closing quietly
        }
    }
}
