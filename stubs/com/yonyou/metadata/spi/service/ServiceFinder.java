package com.yonyou.metadata.spi.service;

/**
 * Stand-in for the metadata library's service lookup: one registry for the whole program.
 */
public class ServiceFinder {

    private static final MetadataService service = new MetadataService();

    public static MetadataService findMetadataService() {
        return service;
    }
}
