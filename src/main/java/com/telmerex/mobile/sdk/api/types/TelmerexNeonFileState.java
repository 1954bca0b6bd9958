/*
 * Lists a file's lifecycle states: available, requested add, deploying and deployed, then
 * requested remove, removing and removed, or rejected.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * Deployment state of a neon file.
 */
public enum TelmerexNeonFileState {
    AVAILABLE,
    REQUEST_ADD,
    DEPLOY_IN_PROGRESS,
    DEPLOYED,
    REQUEST_REMOVE,
    REMOVE_IN_PROGRESS,
    REMOVED,
    REJECTED
}
