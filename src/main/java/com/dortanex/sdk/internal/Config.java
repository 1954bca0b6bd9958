/*
 * Hands out the one NetworkClient given at construction after setting a Transaction on it. The
 * Transaction is either created for a transaction type or looked up by id in a static cache, and
 * new ones take the account id from the CredentialsManager when one is present. Every call
 * overwrites the client's transaction, so the returned client reflects only the latest call.
 */
package com.dortanex.sdk.internal;

import com.dortanex.sdk.CredentialsManager;

import java.util.HashMap;

/**
 * Handles network config
 */

public class Config {
    /**
     * Static, so a transaction stored under an id by one Config is found by any other Config in
     * the process.
     */
    private final static HashMap<String, Transaction> TRANSACTION_CACHE = new HashMap<>();
    private final CredentialsManager credentialsManager;
    private final NetworkClient client;


    public Config(NetworkClient client, CredentialsManager credentialsManager) {
        this.credentialsManager = credentialsManager;
        this.client = client;
    }

    public NetworkClient withTransaction(Transaction.Type type) {
        return withTransaction(type, null);
    }

    public NetworkClient withTransaction(String transactionId) {
        return withTransaction(null, transactionId);
    }

    public NetworkClient withTransaction(Transaction.Type type, String transactionId) {
        Transaction transaction;
        // A null type means reuse: the id is looked up, and an id never stored yields null, which
        // is still set on the client.
        if (type == null) {
            transaction = TRANSACTION_CACHE.get(transactionId);
        } else {
            // Try to get accountId from CredentialsManager
            String accountId = null;
            if (credentialsManager != null) {
                accountId = credentialsManager.getAccountId();
            }
            transaction = new Transaction(type, accountId);
            if (Utils.notEmpty(transactionId)) {
                TRANSACTION_CACHE.put(transactionId, transaction);
            }
        }
        client.setTransaction(transaction);
        return client;
    }

    public NetworkClient withTransaction(Transaction transaction) {
        client.setTransaction(transaction);
        return client;
    }
}
