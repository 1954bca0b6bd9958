/*
 * A door passed to UnlockHandler.unlock, identified by its zuid and shown by its title.
 */
package com.dortanex.zdk;

public interface Door {
    String getTitle();

    String getZuid();
}
