package com.oblevex.justinmobile.obscured;

/**
 * Hands out loggers by class or by tag; getLogger derives the tag with LogTags.tagFor, and each
 * call returns a new NullLogger.
 */
public class LoggerFactory {

    private static Logger logger;

    public static Logger getLogger(Class<?> klass) {
        return getNamedLogger(LogTags.tagFor(klass));
    }

    public static Logger getNamedLogger(String tag) {
        return new NullLogger();
    }

    public static void setLogger(Logger newLogger) {
    }

}
