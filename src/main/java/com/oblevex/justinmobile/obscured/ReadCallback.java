package com.oblevex.justinmobile.obscured;

/**
 * The exchange a reader task runs once connected.
 */
public interface ReadCallback<T> {
    ReaderResult<T> read();
}
