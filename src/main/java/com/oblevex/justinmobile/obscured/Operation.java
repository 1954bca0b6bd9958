package com.oblevex.justinmobile.obscured;

/**
 * Marker interface for operations.
 */
public interface Operation {

}
