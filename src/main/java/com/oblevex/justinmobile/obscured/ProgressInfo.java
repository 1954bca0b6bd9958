package com.oblevex.justinmobile.obscured;

/**
 * A progress step: how far a task is and what it is doing.
 */
public interface ProgressInfo {
    int getProgress();

    String getMessage();
}
