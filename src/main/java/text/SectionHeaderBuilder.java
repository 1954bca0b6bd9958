/*
 * Starts a StringBuilder holding the title followed by the rule, so callers append the section
 * body after both.
 */
package text;

public final class SectionHeaderBuilder {

    private SectionHeaderBuilder() {
    }

    /**
     * A builder that starts with the section's title and its rule.
     */
    public static StringBuilder of(String title, String rule) {
        return new StringBuilder(title).append(rule);
    }
}
