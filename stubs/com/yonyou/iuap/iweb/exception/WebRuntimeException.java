package com.yonyou.iuap.iweb.exception;

/**
 * Stand-in for the web framework's unchecked exception that ends a request with an error.
 */
public class WebRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WebRuntimeException(String message) {
        super(message);
    }

    public WebRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
