package com.yonyou.iuap.iweb.exception;

/**
 * Stand-in for the web framework's checked business exception.
 */
public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }
}
