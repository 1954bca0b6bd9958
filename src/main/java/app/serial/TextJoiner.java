package app.serial;

/**
 * Joins text fragments and numbers using Java string concatenation.
 */
public final class TextJoiner {

    /**
     * Joins the supplied text and number fragments.
     *
     * @param label  leading label fragment
     * @param number numeric fragment
     * @param suffix trailing suffix fragment
     * @param total numeric total fragment
     * @return combined result text
     */
    public static String join(String label, int number, String suffix, int total) {
        // Evaluation runs left to right from a String, so numbers are appended as decimal text,
        // not added: "p" + 3 + "/" + 5 gives "p3/5".
        return label + number + suffix + total;
    }

}
