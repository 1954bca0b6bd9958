package com.oblevex.justinmobile.obscured;

/**
 * Logger that keeps its tag but discards every message, so getTag returns the set value and starts
 * empty.
 */
public class TagLogger implements Logger {

    private String tag = "";

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Stores the tag returned by {@link #getTag()}.
     *
     * @param tag
     *            String to use to substitute the main log tag for this logger's messages
     * @see Logger#setTag
     */
    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Fake implementation. Just ignores any value sent to the function
     *
     * @param message
     *            String to send
     */

    @Override
    public void verbose(String message) {}

    /**
     * Fake implementation. Just ignores any value sent to the function.
     *
     * @param message
     *            String to send.
     * @param tr
     *            An exception to log.
     */
    @Override
    public void verbose(String message, Throwable tr) {}

    /**
     * Fake implementation. Just ignores any value sent to the function.
     *
     * @param message
     *            String to send.
     */

    @Override
    public void info(String message) {}

    /**
     * Fake implementation. Just ignores any value sent to the function.
     *
     * @param message
     *            String to send.
     * @param tr
     *            An exception to log.
     */
    @Override
    public void info(String message, Throwable tr) {}

    /**
     * Fake implementation. Just ignores any value sent to the function.
     *
     * @param message
     *            String to send.
     */
    @Override
    public void warning(String message) {}

    /**
     * Fake implementation. Just ignores any value sent to the function.
     *
     * @param message
     *            String to send.
     * @param tr
     *            An exception to log.
     */
    @Override
    public void warning(String message, Throwable tr) {}

    /**
     * Fake implementation. Just ignores any value sent to the function.
     *
     * @param message
     *            String to send.
     */
    @Override
    public void debug(String message) {}

    /**
     * Fake implementation. Just ignores any value sent to the function.
     *
     * @param message
     *            String to send.
     * @param tr
     *            An exception to log.
     */
    @Override
    public void debug(String message, Throwable tr) {}

}
