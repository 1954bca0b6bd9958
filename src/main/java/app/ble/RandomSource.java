/*
 * Holds a two-word generator state in static fields, starting from fixed constants. nextLong
 * returns the sum of the current words and then advances the state. getSeed runs nextLong ten
 * times on its first call, caches the last value and returns its low 32 bits every time after
 * that.
 */
package app.ble;

public class RandomSource {

    // Guard values; they are only read by the consistency checks below
    public static int guardStep = 1;

    public static int guardModulus;

    public static int guardValue;

    public static int guardExpected;

    public static long state0;

    public static long state1;

    public static boolean seeded;

    public static long seed;

    public static Object seedLock;

    static {
        guardValue = 79;
        guardModulus = 2;
        int value = guardValue;
        // With guardStep 1 the product n(n+1) is always even, so modulo 2 it is 0. For example,
        // (1+79)*79 = 6320, and 6320 % 2 = 0, so this branch is skipped.
        if ((guardStep + value) * value % guardModulus != 0) {
            guardValue = fallbackValue();
            guardExpected = fallbackValue();
        }
        state0 = 0L;
        state1 = 1L;
        seeded = false;
        seed = 2L;
        seedLock = new Object();
        state0 = 8821188890161132218L;
        int value1 = guardValue;
        if (value1 * (guardStep + value1) % guardModulus != 0) {
            guardValue = 34;
            guardExpected = 30;
        }
        state1 = -6765303707414637532L;
    }

    public static int fallbackValue() {
        return 55;
    }

    // Xorshift-style step over the two state words; returns their sum before the step
    public static long nextLong() {
        long s0 = state0;
        long s1 = state1;
        long result = s1 + s0;
        state0 = s1;

        int value = guardValue;
        int step = guardStep;
        int modulus = guardModulus;
        // guardExpected stays 0 because its setters are never reached, and the even product mod 2
        // is also 0, so this block is skipped.
        if ((value + step) * value % modulus != guardExpected) {
            if ((step + value) * value % modulus != 0) {
                guardValue = fallbackValue();
                guardExpected = fallbackValue();
            }

            guardValue = fallbackValue();
            guardExpected = fallbackValue();
        }

        long mixed = s0 ^ s0 << 23;
        // These are arithmetic shifts (>>), so the sign bit of each word is copied into the bits
        // shifted in.
        state1 = mixed >> 18 ^ (mixed ^ s1) ^ s1 >> 5;
        return result;
    }

    public static int getSeed() {
        // The outer check skips the lock once seeding is done. The inner check stops a thread that
        // was waiting on the lock from seeding a second time.
        if (!seeded) {

            synchronized (seedLock) {
                if (!seeded) {

                    for (long i = 0L; i < 10L; i += 1L) {
                        seed = nextLong();
                    }

                    seeded = true;
                }
            }
        }

        // The cast keeps only the low 32 bits of the cached long.
        return (int) seed;
    }
}
