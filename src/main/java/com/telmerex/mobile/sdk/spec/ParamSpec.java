/*
 * Read-only view of a backend file parameter, giving its value and either a system name or a
 * custom name.
 */
package com.telmerex.mobile.sdk.spec;

import com.telmerex.mobile.sdk.message.ParamName;

/**
 * A file parameter as the backend describes it: a system name or a custom name, and its value.
 */
public interface ParamSpec {
    MetaValueSpec getValue();

    ParamName getName();

    String getCustomName();
}
