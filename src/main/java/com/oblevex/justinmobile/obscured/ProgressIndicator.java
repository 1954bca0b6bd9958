package com.oblevex.justinmobile.obscured;

/**
 * The progress a reader task shows while it runs; the SDK has no view of its own to show it in.
 */
public class ProgressIndicator {

    /**
     * Ends the progress display.
     */
    public void dismiss() {
    }
}
