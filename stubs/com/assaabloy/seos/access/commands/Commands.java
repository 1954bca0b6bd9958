/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.commands), which is not in the
 * repository and not served; only the members its callers use. Builds the Seos commands.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

import java.util.Map;

public final class Commands {
    private Commands() {
    }

    /** Lists the applet's ADFs: with their metadata, and all of them or only the keys. */
    public static Command<Map<Oid, Metadata>> listAdf(boolean withMetadata, boolean all) {
        return new Command<Map<Oid, Metadata>>() {
        };
    }

    /** Reads a Seos object. */
    public static <T> Command<T> getSeosObject(SeosObjects.SeosObjectRef<T> object) {
        return new Command<T>() {
        };
    }
}
