/*
 * Public enums that name the transmit power levels and roles the library works with, each holding
 * a numeric code that toString maps back to readable text.
 */
package com.telmerex.mobile.sdk.ble;

final public class BleLibTypes {

    /**
     * Codes 0x00 to 0x03 go unchanged through getPowerLevel into
     * AdvertiseSettings.Builder.setTxPowerLevel in BleScanAdvertiser, so they must stay within the
     * levels the platform accepts.
     */
    public enum PowerLevel {
        BleLibPowerLevelHigh(0x03),
        BleLibPowerLevelMedium(0x02),
        BleLibPowerLevelLow(0x01),
        BleLibPowerLevelUltraLow(0x00);

        private int powerLevel;

        PowerLevel(int powerLevel) {
            this.powerLevel = powerLevel;
        }

        public int getPowerLevel() {
            return powerLevel;
        }

        @Override
        public String toString() {


            // Picks the text by the stored code; the default case only applies to a code with no
            // matching case.
            switch (this.powerLevel) {
                case 0x00: {
                    return "BLE lib Power Level Ultra Low";
                }
                case 0x01: {
                    return "BLE lib Power Level Low";
                }
                case 0x02: {
                    return "BLE Lib Power Level Medium";
                }
                case 0x03: {
                    return "BLE Lib Power Level High";
                }

                default: {
                    return "Unknown Power Level";
                }
            }

        }
    }

    /**
     * Slave uses 0x00 and Master 0x01; unlike PowerLevel there is no getter, so the code is read
     * only by toString.
     */
    public enum BleLibMode {
        BleLibModeSlave(0x00),
        BleLibModeMaster(0x01);

        private int mode;

        BleLibMode(int mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            switch (this.mode) {
                case 0x00: {
                    return "BLE Lib Mode Slave";
                }
                case 0x01: {
                    return "BLE Lib Mode Master";
                }

                default: {
                    return "Unknown Ble Lib Mode";
                }
            }

        }
    }

}
