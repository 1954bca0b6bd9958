/*
 * Holds the GATT UUID strings for a service, its write and notify characteristics, the standard
 * notification descriptor, and the service UUID as bytes.
 */
package com.oblevex.justinmobile.sdk;

import com.oblevex.justinmobile.obscured.HexUtils2;

public interface GattUuids {
  String serviceUuid = "B6E60001-E2E3-BC82-4C72-929D0D29CA17";

  String writeCharacteristicUuid = "B6E60002-E2E3-BC82-4C72-929D0D29CA17";

  String notifyCharacteristicUuid = "B6E60003-E2E3-BC82-4C72-929D0D29CA17";

  String clientConfigDescriptorUuid = "00002902-0000-1000-8000-00805F9B34FB";

  byte[] serviceUuidBytes = HexUtils2.hexToBytes(serviceUuid.replace("-", ""));
}
