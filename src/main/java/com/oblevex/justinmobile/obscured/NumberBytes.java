package com.oblevex.justinmobile.obscured;

/**
 * Big-endian byte arrays treated as numbers: conversion, masks and bit shifts over the whole array.
 */
public final class NumberBytes {

    private NumberBytes() {
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static long toLong(byte[] bytes) {
        return ByteUtils2.toLong(bytes);
    }

    /**
     * Byte-wise AND of two arrays of the same length.
     */
    public static byte[] mask(byte[] value, byte[] mask) {
        byte[] result = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = (byte) (value[i] & mask[i]);
        }
        return result;
    }

    /**
     * Byte-wise OR of two arrays of the same length.
     */
    public static byte[] bitOr(byte[] a, byte[] b) {
        byte[] result = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = (byte) (a[i] | b[i]);
        }
        return result;
    }

    /**
     * The array shifted left by {@code bits} as one number; bits shifted out of the first byte are
     * lost.
     */
    public static byte[] shiftLeft(byte[] value, int bits) {
        byte[] result = value.clone();
        for (int n = 0; n < bits; n++) {
            int carry = 0;
            for (int i = result.length - 1; i >= 0; i--) {
                int b = result[i] & 0xFF;
                result[i] = (byte) ((b << 1) | carry);
                carry = b >> 7;
            }
        }
        return result;
    }

    /**
     * The array shifted right by {@code bits} as one unsigned number.
     */
    public static byte[] shiftRight(byte[] value, int bits) {
        byte[] result = value.clone();
        for (int n = 0; n < bits; n++) {
            int carry = 0;
            for (int i = 0; i < result.length; i++) {
                int b = result[i] & 0xFF;
                result[i] = (byte) ((b >> 1) | carry);
                carry = (b & 1) << 7;
            }
        }
        return result;
    }
}
