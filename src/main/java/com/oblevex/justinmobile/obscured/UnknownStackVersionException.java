package com.oblevex.justinmobile.obscured;

/**
 * The lock speaks a stack version this SDK doesn't know.
 */
public class UnknownStackVersionException extends RuntimeException {
}
