/*
 * A shared singleton zero-argument function whose invoke always returns Boolean false, taken from
 * shouldSkip; the arithmetic run before it does not change the result.
 */
package app.ble;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConstantTask extends Lambda implements Function0 {
    public static final ConstantTask INSTANCE;

    static {
        INSTANCE = new ConstantTask();
        // both loops end on their first pass by throwing
        int i = 1;
        try {
            while (true) {
                // Integer division by zero throws ArithmeticException on the first pass, so the
                // handler is reached at once.
                i /= 0;
            }
        } catch (Exception e) {
            try {
                while (true) {
                    // A negative array size throws NegativeArraySizeException, which the empty
                    // handler swallows, so class initialization still completes.
                    int[] sizes = new int[-1];
                }
            } catch (Exception e1) {
            }
        }
    }

    public ConstantTask() {
        super(0);
    }

    public static int getSeedF() {
        return 73;
    }

    public static int getOne() {
        return 1;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }



    @Override
    public Object invoke() {
        int i = getSeedF();
        int j = getOne();
        int k = getTwo();
        int l = (i + j) * i % k;



        return Boolean.valueOf(shouldSkip());
    }

    public final boolean shouldSkip() {
        return false;
    }
}
