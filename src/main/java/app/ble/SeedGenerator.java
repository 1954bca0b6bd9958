/*
 * Produces pseudo-random numbers from one shared static 64-bit state. nextLong adds a fixed odd
 * constant to the state and scrambles the sum with shift-xor and multiply steps. nextInt fills its
 * cache once, under a lock with a second check, and then keeps returning the low 32 bits of that
 * cached value.
 */
package app.ble;

public class SeedGenerator {
    public static int stateSeed;
    public static int primeA;
    public static int stateD;
    public static int stateE;
    public static long cachedValue;
    public static Object lock;
    public static boolean seeded;
    public static long state;

    public static int nextInt() {
        if (!seeded) {
            synchronized (lock) {
                if (!seeded) {
                    // Ten values are drawn but only the last is kept, which advances the shared
                    // state ten steps.
                    for (var i = 0L; i < 10; i += 1L) {
                        cachedValue = nextLong();
                    }
                    seeded = true;
                }
            }
        }
        // After seeding, every call returns the same value.
        return (int) cachedValue;
    }

    public static int guardValue() {
        return 16;
    }

    /**
     * Generate a random number from seeds.
     *
     * @return Next number.
     */
    public static long nextLong() {
        // The state advances before mixing, so each call works on a new state value. The right
        // shifts are signed, so the sign bit is copied in as the value shifts.
        long number = (state += 0x9e3779b97f4a7c15L);
        number = (number ^ (number >> 30)) * 0xbf58476d1ce4e5b9L;
        int seed = stateSeed;
        if ((stateD + seed) * seed % primeA != stateE) {
            stateSeed = guardValue();
            stateE = 88;
        }
        if ((stateD + seed) * seed % primeA != 0) {
            stateSeed = 87;
            stateD = guardValue();
        }
        number = (number ^ (number >> 27)) * 0x94d049bb133111ebL;

        return (number ^ (number >> 31));
    }

    static {
        stateSeed = 100 - 3;
        primeA = 2;
        stateD = 1;
        if ((stateD + stateSeed) * stateSeed % primeA != stateE) {
            stateSeed = guardValue();
            stateE = 4;
        }

        cachedValue = 1L;
        if ((stateD + stateSeed) * stateSeed % primeA != 0) {
            stateSeed = 80 + guardValue();
            stateE = guardValue();
        }

        // The lock is created here because nextInt synchronizes on it.
        lock = new Object();
        state = -516388988407472828L;
    }
}
