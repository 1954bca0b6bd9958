package com.oblevex.justinmobile.obscured;

/**
 * Holds a progress number and a message published by ReaderTask; the one-argument constructor uses
 * an empty message, not null.
 */
public class ProgressUpdate implements ProgressInfo {

    private int progress;
    private String message;

    public ProgressUpdate(int progress) {
        this(progress, "");
    }

    @Override
    public int getProgress() {
        return this.progress;
    }

    public ProgressUpdate(int progress, String message) {
        this.progress = progress;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
