package com.yonyou.metadata.spi.service;

/**
 * Stand-in for the metadata library's checked failure.
 */
public class MetaDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public MetaDataException(String message) {
        super(message);
    }
}
