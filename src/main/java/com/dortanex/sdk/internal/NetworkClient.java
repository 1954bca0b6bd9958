package com.dortanex.sdk.internal;

import com.dortanex.sdk.DortanexException;

/**
 * REST client of the SDK: each call sends the current transaction and parses the JSON answer.
 */
public interface NetworkClient {
    <T> T get(String endpoint, Class<T> responseType) throws DortanexException;

    <T> T post(String endpoint, Object payload, Class<T> responseType) throws DortanexException;

    <T> T put(String endpoint, Object payload, Class<T> responseType) throws DortanexException;

    <T> T delete(String endpoint, Class<T> model) throws DortanexException;

    Transaction getTransaction();

    void setTransaction(Transaction transaction);
}
