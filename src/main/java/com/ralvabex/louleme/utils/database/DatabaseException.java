/*
 * Unchecked database error, optionally with a message; package-private, so only this package can
 * name it.
 */
package com.ralvabex.louleme.utils.database;

class DatabaseException extends RuntimeException {

    private static final long serialVersionUID = -716877249061673684L;

    public DatabaseException() {
        super();
    }

    public DatabaseException(String detailMessage) {
        super(detailMessage);
    }

}
