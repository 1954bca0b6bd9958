/*
 * Immutable holder of an integer opening mode, created only through its Builder, because the
 * constructor is private.
 */
package com.oblevex.justinmobile.sdk.common;

/**
 * How a lock is to be opened.
 */
public class LockOpeningParams {
    private final int openingMode;

    private LockOpeningParams(int openingMode) {
        this.openingMode = openingMode;
    }

    public int getOpeningMode() {
        return openingMode;
    }

    public static class Builder {
        /**
         * Defaults to 0 when setOpeningMode is never called; the builder can be reused, and each
         * build copies the current mode.
         */
        private int openingMode;

        public Builder setOpeningMode(int openingMode) {
            this.openingMode = openingMode;
            return this;
        }

        public LockOpeningParams build() {
            return new LockOpeningParams(openingMode);
        }
    }
}
