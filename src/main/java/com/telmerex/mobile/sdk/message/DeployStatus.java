/*
 * Enumerates deployment states, each bound to a text label that toString returns; every label here
 * equals its constant name.
 */
package com.telmerex.mobile.sdk.message;

public enum DeployStatus {

    unknown("unknown"),
    available("available"),
    deploy_in_progress("deploy_in_progress"),
    deployed("deployed"),
    remove_in_progress("remove_in_progress"),
    removed("removed"),
    request_add("request_add"),
    request_remove("request_remove"),
    rejected("rejected");
    
private String label;

    DeployStatus(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

}
