/*
 * Opens the given reader with an opening type; fallbackToBle says whether BLE is tried after a
 * failure.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

/** Opens a reader over the network, falling back to BLE on failure when asked to. */
public interface NetworkOpenTask {
    void run(Reader reader, OpeningType openingType, boolean fallbackToBle);
}
