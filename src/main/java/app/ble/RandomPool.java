/*
 * Produces pseudo-random 64-bit values from sixteen static long slots used as a ring: nextRandom
 * reads the slot at headMarker and the one after it, mixes the pair with shifts and xors, stores
 * the result in the second slot and returns it multiplied by a fixed odd constant. readSlot and
 * writeSlot translate a ring index into the matching field. getSeed advances the ring ten times
 * exactly once, guarded by lock and the seeded flag, and then keeps returning the low 32 bits of
 * the tenth value. All state is static, so every caller shares one sequence.
 */
package app.ble;

// Xorshift-style generator over a 16-word state. The level/step/modulus/levelTarget
// counters are only adjusted as a side effect and never feed into the output.
public class RandomPool {

    public static long randomSlot8;
    public static int modulus;
    public static int level;
    /**
     * Index of the slot the latest nextRandom call wrote; it starts at 0 and the mask in
     * nextRandom keeps it within 0–15.
     */
    public static int headMarker;
    public static int levelTarget;
    public static long randomSlot6;
    public static long randomSlot15;
    public static long randomSlot7;
    public static long randomSlot12;
    public static long randomSlot4;
    public static long randomSlot14;
    public static long randomSlot3;
    public static long randomSlot5;
    public static long randomSlot10;
    public static long randomSlot11;
    /**
     * Last value cached by getSeed; the 16 assigned during class setup is replaced on the first
     * getSeed call.
     */
    public static long seedValue;
    public static boolean seeded;
    public static long randomSlot13;
    public static long randomSlot0;
    public static Object lock;
    public static long randomSlot2;
    public static long randomSlot9;
    public static int step;
    public static long randomSlot1;

    static {
        // The small values 1–15 given to slots here are all overwritten by the 64-bit constants at
        // the end of this block, so only those constants make up the starting state.
        level = 60;
        randomSlot3 = 3L;
        randomSlot5 = 5L;
        randomSlot1 = 1L;
        step = 1;
        modulus = 2;
        randomSlot2 = 2L;
        randomSlot4 = 4L;
        int currentLevel = level;
        // With level 60, step 1 and modulus 2, (61*60)%2 is 0, equal to levelTarget's default 0,
        // so level stays 60.
        if ((step + currentLevel) * currentLevel % modulus != levelTarget) {
            level = 69;
            levelTarget = constantNinetyOne();
        }

        randomSlot6 = 6L;
        randomSlot7 = 7L;
        randomSlot8 = 8L;
        currentLevel = level;
        if ((step + currentLevel) * currentLevel % modulus != levelTarget) {
            level = constantNinetyOne();
            levelTarget = constantNinetyOne();
        }

        randomSlot9 = 9L;
        randomSlot10 = 10L;
        randomSlot11 = 11L;
        randomSlot12 = 12L;
        randomSlot13 = 13L;
        randomSlot14 = 14L;
        randomSlot15 = 15L;

        seeded = false;

        seedValue = 16L;

        headMarker = 0;
        lock = new Object();
        // Starting state of the ring; every output of nextRandom and getSeed follows from these
        // sixteen values and headMarker 0.
        randomSlot0 = -8720690369562471257L;
        randomSlot1 = 8136680230298920586L;
        randomSlot2 = -5463640650967699990L;
        randomSlot3 = 2999581326988589396L;
        randomSlot4 = 8470776478414997281L;
        randomSlot5 = 2838388313735090953L;
        randomSlot6 = 4125372776796645045L;
        randomSlot7 = -691531193886025364L;
        randomSlot8 = 2043495631814893063L;
        randomSlot9 = 4239602028927452109L;
        randomSlot10 = -619508967331531287L;
        randomSlot11 = 8538069698473156251L;
        randomSlot12 = 5349845193912938064L;
        randomSlot13 = 85464669140677694L;
        randomSlot14 = 4653210428934145351L;
        randomSlot15 = 8013770072914734883L;
    }

    public static int constantNinetyOne() { return 91; }

    public static int constantZero() { return 0; }

    public static int constantTwo() { return 2; }

    public static int constantOne() { return 1; }

    /**
     * The outer seeded check skips the lock once seeding is done; the inner check stops a second
     * thread that waited on lock from running the ten-step warm-up again. Ten calls move
     * headMarker from 0 to 10, and the cast keeps only the low 32 bits of the tenth output.
     */
    public static int getSeed() {
        if (!seeded) {
            synchronized (lock) {
                if (!seeded) {
                    long i = 0;
                    while (i < 10) {
                        seedValue = nextRandom();
                        i += 1;
                    }
                    seeded = true;
                }
            }
        }
        return (int) seedValue;
    }

    /**
     * Consumes two adjacent slots: from headMarker 15, head is slot 15, the mask wraps 16 to 0,
     * and slot 0 is both read as second and overwritten.
     */
    public static long nextRandom() {
        long head = readSlot(headMarker);
        headMarker = (headMarker + 1) & 0xf;
        long second = readSlot(headMarker);
        second = second ^ (second << 31);
        int currentLevel = level;
        if ((step + currentLevel) * currentLevel % modulus != 0) {
            level = 20;
            levelTarget = 37;
        }
        // The signed >> shifts copy the sign bit in from the left; the mixed value is written back
        // before returning so the next call continues from it.
        writeSlot(headMarker, head >> 30 ^ (second >> 11 ^ (second ^ head)));
        // Reads the slot just written and multiplies in 64-bit arithmetic, which wraps modulo
        // 2^64.
        return readSlot(headMarker) * 1181783497276652981L;
    }

    /**
     * Indexes outside 0–15 return 0L; nextRandom only passes masked indexes.
     */
    public static long readSlot(int index) {
        switch (index) {
            case 0:
                return randomSlot0;
            case 1:
                return randomSlot1;
            case 2:
                return randomSlot2;
            case 3:
                return randomSlot3;
            case 4:
                return randomSlot4;
            case 5:
                return randomSlot5;
            case 6: {
                long slotValue = randomSlot6;
                int currentLevel = level;
                if ((constantOne() + currentLevel) * level % modulus != constantZero()) {
                    int nextLevel = level;
                    if ((step + nextLevel) * nextLevel % constantTwo() != levelTarget) {
                        level = 25;
                        levelTarget = constantNinetyOne();
                    }
                    level = 47;
                    modulus = 21;
                }
                return slotValue;
            }
            case 7:
                return randomSlot7;
            case 8:
                return randomSlot8;
            case 9:
                return randomSlot9;
            case 10:
                return randomSlot10;
            case 11:
                return randomSlot11;
            case 12:
                return randomSlot12;
            case 13:
                return randomSlot13;
            case 14:
                return randomSlot14;
            case 15:
                return randomSlot15;
            default:
                return 0L;
        }
    }

    /**
     * Indexes outside 0–15 are ignored without storing anything.
     */
    public static void writeSlot(int index, long value) {
        switch (index) {
            case 0:
                randomSlot0 = value;
                return;
            case 1:
                randomSlot1 = value;
                return;
            case 2:
                randomSlot2 = value;
                return;
            case 3:
                randomSlot3 = value;
                return;
            case 4:
                randomSlot4 = value;
                return;
            case 5:
                randomSlot5 = value;
                return;
            case 6:
                randomSlot6 = value;
                return;
            case 7:
                randomSlot7 = value;
                return;
            case 8:
                randomSlot8 = value;
                return;
            case 9:
                randomSlot9 = value;
                return;
            case 10:
                randomSlot10 = value;
                return;
            case 11:
                randomSlot11 = value;
                return;
            case 12:
                randomSlot12 = value;
                return;
            case 13:
                randomSlot13 = value;
                return;
            case 14: {
                randomSlot14 = value;
                int currentLevel = level;
                int currentStep = step;
                int currentModulus = modulus;
                int currentTarget = levelTarget;
                // At the values left by class setup (level 60, step 1, modulus 2, levelTarget 0)
                // this comparison is equal, so the method returns right after storing slot 14.
                if ((currentLevel + currentStep) * currentLevel % currentModulus == currentTarget) {
                    return;
                }

                if ((currentStep + currentLevel) * currentLevel % currentModulus != currentTarget) {
                    level = 40;
                    levelTarget = constantNinetyOne();
                }

                level = 41;
                levelTarget = 72;
                return;
            }
            case 15:
                randomSlot15 = value;
                return;
            default:
                return;
        }
    }

}
