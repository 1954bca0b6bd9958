/*
 * Lists the scopes in which a file can be the default: per LC project or per mobile app.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * The scope in which a file is the default one.
 */
public enum TelmerexNeonFileDefaultMode {
    LC_PROJECT_DEFAULT,
    MOBILE_APP_DEFAULT
}
