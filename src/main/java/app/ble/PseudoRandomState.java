/*
 * Generates 64-bit pseudo-random values from two fixed static seed words. nextLong returns their
 * sum and then advances both words with rotations, XORs and a shift, while nextInt runs nextLong
 * ten times under a lock on first use and caches the last result. The factor, multiplierA, modulus
 * and checksum fields are rewritten only by checks in the initializer and methods and never feed
 * into any returned value.
 */
package app.ble;

public class PseudoRandomState {

    public static Object lock;
    public static int modulus;
    public static int factor;
    public static int multiplierA;
    public static int checksum;
    public static boolean seeded;
    public static long stateA;
    public static long stateB;
    public static long cachedValue;

    static {
        try {
            modulus = 2;
            factor = 8;
            multiplierA = 1;
            stateB = 1;
            cachedValue = 2;
            lock = new Object();
            // With the starting values, (8 + 1) * 8 % 2 is 0, equal to the default checksum of 0,
            // so neither branch below changes factor or checksum.
            int initialCheck = (factor + multiplierA) * factor % modulus;
            if (
                    (
                            factor
                                    + multiplierA)
                            * factor % modulus
                            != checksum
                            ) {
                factor = getConstantSix();
                checksum = 71;
            }
            if (initialCheck != checksum) {
                factor = 62;
                checksum = getConstantSix();
            }
            // Both seed words are fixed constants, so every run produces the same sequence.
            stateA = -4933696420556924075L;
            stateB = -991564060107561539L;
        } catch (Exception e) {
            throw e;
        }
    }

    public static int getConstantSix() {
        return 6;
    }

    public static int nextInt() {
        try {
            if (!seeded) {
                synchronized (lock) {
                    if (!seeded) {
                        // The ten draws happen once; after seeded is set, later calls skip this
                        // block and return the same cached value without advancing the state.
                        for (int i = 0; i < 10; ++i)
                            cachedValue = nextLong();
                        seeded = true;
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        // The cast keeps the low 32 bits of the cached long.
        return (int) cachedValue;
    }

    public static long nextLong() {
        long s1;
        long s0;
        try {
            s0 = stateA;
            s1 = stateB;
        } catch (Exception e) {
            throw e;
        }
        // The output is the sum of the state before the update, wrapping on overflow.
        long randomResult = s0 + s1;
        if (
                (
                        factor
                                + multiplierA)
                        * factor % modulus
                        != checksum
                        ) {
            if (
                    (
                            multiplierA
                                    + factor)
                            * factor % modulus
                            != checksum
                            ) {
                factor = getConstantSix();
                checksum = 38;
            }
            factor = 4;
            checksum = getConstantSix();
        }
        long mixed = s1 ^ s0;
        try {
            // stateA becomes rotateLeft64(s0, 55) XOR t XOR (t << 14) and stateB becomes
            // rotateLeft64(t, 36), where t is s0 XOR s1.
            stateA = rotateLeft64(s0, 55) ^ mixed ^ mixed << 14;
            stateB = rotateLeft64(mixed, 36);
            return randomResult;
        } catch (Exception e) {
            throw e;
        }
    }

    // Uses an arithmetic right shift, so negative values are not rotated exactly.
    public static long rotateLeft64(long value, int distance) {
        long shifted = value << distance;
        try {
            if (
                    (
                            factor
                                    + multiplierA)
                            * factor % modulus
                            != 0
                            ) {
                factor = getConstantSix();
                multiplierA = getConstantSix();
            }
        } catch (Exception e) {
            throw e;
        }
        // For the callers' distances of 55 and 36 the right shift is 9 and 28, which brings the
        // high bits of value down to the low end.
        int rightShift = 64 - distance;
        if (
                (
                        factor
                                + multiplierA)
                        * factor % modulus
                        != 0
                        ) {
            factor = getConstantSix();
            multiplierA = 10;
        }
        return shifted | value >> rightShift;
    }
}
