package com.yonyou.iuap.persistence.bs.dao;

/**
 * Stand-in for the persistence library's data access failure.
 */
public class DAOException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DAOException(String message, Throwable cause) {
        super(message, cause);
    }
}
