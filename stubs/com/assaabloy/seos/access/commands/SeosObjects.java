/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.commands), which is not in the
 * repository and not served; only the members its callers use. The Seos objects that can be read.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;

public final class SeosObjects {
    /** A readable object whose content is of type T. */
    public static final class SeosObjectRef<T> {
        private final int tag;

        private SeosObjectRef(int tag) {
            this.tag = tag;
        }
    }

    public static final SeosObjectRef<EndpointParameters> ENDPOINT_PARAMETERS = new SeosObjectRef<>(0);

    private SeosObjects() {
    }

    public static SeosObjectRef<DataObject> dataObject(com.assaabloy.seos.access.domain.SeosTag tag) {
        return new SeosObjectRef<>(tag.getValue());
    }
}
