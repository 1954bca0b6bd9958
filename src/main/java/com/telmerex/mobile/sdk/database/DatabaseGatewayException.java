/*
 * Exception that every DatabaseGateway method declares for gateway failures; it carries a message,
 * a cause or both up to SdkException.
 */
package com.telmerex.mobile.sdk.database;

public class DatabaseGatewayException extends SdkException
{

    public DatabaseGatewayException(String message)
    {
        super(message);
    }

    public DatabaseGatewayException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public DatabaseGatewayException(Throwable cause)
    {
        super(cause);
    }
}
