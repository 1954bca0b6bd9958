package com.oblevex.justinmobile.obscured;

/**
 * Logger that discards everything. getTag returns null and setTag is ignored.
 */
public class NullLogger implements Logger {

    @Override
    public String getTag() {
        return null;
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

    /**
     * Fake implementation. Just ignores any value sent to the function
     *
     * @param tag
     *            String to use to substitute the main log tag for this logger's messages
     * @see Logger#setTag
     */
    @Override
    public void setTag(String tag) {

    }
}
