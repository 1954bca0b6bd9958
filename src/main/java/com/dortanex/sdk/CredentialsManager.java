package com.dortanex.sdk;

/**
 * Where the network layer reads and updates the account's credentials.
 */
public interface CredentialsManager {
    void clearCredentials();

    String getAccountId();

    String getAuthToken();

    String getDeviceId();

    void updateAuthToken(String newAuthToken);
}
