/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.ble), which is not in the
 * repository and not served; only the members its callers use. The opening triggers of a scan as
 * one: the readers they have seen, and opening one of them.
 */
package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

public interface OpeningTriggerMediator {
    List<Reader> listReaders();

    void openReader(Reader reader, OpeningType openingType);
}
