package com.yonyou.metadata.spi.service;

/**
 * Stand-in for the metadata library's failure to reach its service.
 */
public class MetadataServiceNotFoundException extends MetaDataException {

    private static final long serialVersionUID = 1L;

    public MetadataServiceNotFoundException(String message) {
        super(message);
    }
}
