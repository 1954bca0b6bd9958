package com.oblevex.justinmobile.obscured;

/**
 * Exposes the {@code String name()} method so that enum types can be used through this interface.
 */
public interface NamedState {
    /**
     * Matches the signature of Enum.name(), so enum constants satisfy this interface without extra
     * code.
     */
    String name();
}
