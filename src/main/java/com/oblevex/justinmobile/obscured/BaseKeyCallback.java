/*
 * Subtype of ResultCallback that declares no members of its own.
 */
package com.oblevex.justinmobile.obscured;

public interface BaseKeyCallback extends ResultCallback {

}
