/*
 * KeyMaterial2 holds a two-dimensional array of byte blocks and a byte payload, passing both
 * through ArrayUtils.copy when built and again in each getter. The public static counters are
 * shared by all instances and rewritten by several methods, but no returned value reads them.
 */
package app.ble;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;

public class KeyMaterial2 {
    private byte[][] blocks;
    private byte[] payload;
    public KeyMaterial2(byte[][] bArr, byte[] bArr2) {
        this.blocks = new byte[0][0];
        this.payload = new byte[0];
        this.blocks = ArrayUtils.copy(bArr);
        this.payload = ArrayUtils.copy(bArr2);
    }

    public static KeyMaterial2 createEmpty() {
        // Builds an instance with zero blocks and an empty payload, so hasBlocks returns false for
        // it.
        KeyMaterial2 keyMaterial2 = new KeyMaterial2(new byte[0][0], new byte[0]);
        // counter bookkeeping; does not affect the result
        if ((counterOne + counterThree) * counterThree % counterTwo != 0) {
            counterThree = 38;
            counterOne = getCounterTen();
        }
        return keyMaterial2;
    }

    public boolean hasBlocks() {
        // With the starting values, (1 + 92) * 92 = 8556, and 8556 % 2 is 0, which equals
        // counterSix's default 0, so this branch is skipped on a first call.
        if ((counterOne + counterThree) * counterThree % counterTwo != counterSix) {
            counterThree = getCounterTen();
            counterSix = getCounterTen();
        }
        byte[][] bArr = this.blocks;
        // Only the outer length counts, so a single empty inner array still reports true.
        return bArr != null && bArr.length > 0;
    }

    public boolean hasPayload() {
        // Returns true only for a non-null payload of length above zero; that path also sets
        // counterThree to 95 first.
        byte[] bArr = this.payload;
        try {
            if (bArr != null) {
                try {
                    if (bArr.length > 0) {
                        try {
                            // a negative size always throws; the catch reports the payload as present
                            int[] iArr = new int[-1];
                        } catch (Exception e) {
                            counterThree = getCounterTen();
                            return true;
                        }
                    }
                } catch (RuntimeException runtimeException0) {
                    throw runtimeException0;
                } catch (Exception e) {
                    throw e;
                }
            }
            // Reached for a null or zero-length payload.
            return false;
        } catch (RuntimeException runtimeException1) {
            throw runtimeException1;
        } catch (Exception e) {
            throw e;
        }
    }

    public byte[][] getBlocks() {
        try {
            // (1 + 92) * 92 % 2 and (1 + 95) * 95 % 2 are both 0, so this branch does not run for
            // either value counterThree takes.
            if ((getCounterUnit() + counterThree) * counterThree % counterTwo != 0) {
                counterThree = getCounterTen();
                counterOne = getCounterTen();
            }
            byte[][] copy = ArrayUtils.copy(this.blocks);
            return copy;
        } catch (Exception e) {
            throw e;
        }
    }

    public byte[] getPayload() {
        try {
            // The payload is read before the counter check, which does not touch it.
            byte[] bArr = this.payload;
            if ((getCounterUnit() + counterThree) * counterThree % getCounterFive() != 0) {
                counterThree = 70;
                counterOne = 44;
            }
            return ArrayUtils.copy(bArr);
        } catch (Exception e) {
            throw e;
        }
    }

    public static int counterOne = 1;

    public static int counterTwo = 2;

    public static int counterThree = 92;

    public static int counterSix;

    public static int getCounterTen() {
        return 95;
    }

    public static int getCounterFive() {
        return 2;
    }

    public static int getCounterUnit() {
        return 1;
    }
}
