/*
 * Exception that DatabaseManager throws for database failures, built from a message, a cause or
 * both.
 */
package com.telmerex.mobile.sdk.database;

public class DatabaseException extends SdkException
{
    public DatabaseException(String message)
    {
        super(message);
    }

    public DatabaseException(String message, Throwable throwable)
    {
        super(message, throwable);
    }

    public DatabaseException(Throwable throwable)
    {
        super(throwable);
    }
}
