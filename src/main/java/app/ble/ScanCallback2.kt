package app.ble

/** Told of the scan's results. */
interface ScanCallback2
