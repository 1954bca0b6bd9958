/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.commands), which is not in the
 * repository and not served; only the members its callers use. A Seos command whose answer is of type T.
 */
package com.assaabloy.seos.access.commands;

public interface Command<T> {
}
