/*
 * Contract for a record store that is opened from a path and an Android context, then read, listed
 * and deleted by FileId. Every failure is reported as DatabaseGatewayException.
 */
package com.telmerex.mobile.sdk.database;

import android.content.Context;

import com.telmerex.mobile.sdk.failure.FileId;

import java.util.List;

public interface DatabaseGateway
{

    void open(String path, Context context) throws DatabaseGatewayException;
    byte[] readRecord(FileId fileId) throws DatabaseGatewayException;
    List<String> getAllIds() throws DatabaseGatewayException;
    void deleteRecord(FileId id) throws DatabaseGatewayException;
}
