/*
 * Static helpers that encode to and decode from standard Base64 text, each passing straight to
 * java.util.Base64.
 */
package com.cyvotia.app102695.util;

/**
 * Hands on to java.util.Base64, whose alphabet holds none of the stores' delimiters.
 */
public final class Base64 {

    public static final String encodeBytes(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static final byte[] encodeBytesToBytes(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static final byte[] decode(String data) {
        // Text outside the standard alphabet throws IllegalArgumentException.
        return java.util.Base64.getDecoder().decode(data);
    }

    public static final String decodeAsString(String data) {
        // The bytes become a string in the platform's default charset.
        return new String(decode(data));
    }
}
