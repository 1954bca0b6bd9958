package com.oblevex.justinmobile.obscured;

/**
 * Logging contract with verbose, info, warning and debug levels, each with an optional Throwable,
 * plus a tag that can be read and set.
 */
public interface Logger {

    String getTag();

    void verbose(String message);

    void verbose(String message, Throwable e);

    void info(String message);

    void info(String message, Throwable e);

    void warning(String message);

    void warning(String message, Throwable e);

    void debug(String message);

    void debug(String message, Throwable e);

    void setTag(String tag);

}
