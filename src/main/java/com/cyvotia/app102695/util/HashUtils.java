/*
 * Computes the MD5 hash of a string as 32 lowercase hex characters, using one digest shared across
 * calls.
 */
package com.cyvotia.app102695.util;

import com.cyvotia.app102695.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    /**
     * Created when the class loads. If that fails, each call tries again.
     */
    static MessageDigest md = null;

    static {
        try {
            md = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }
    }


    public static String getMd5Hash(String input){
        String result = input;
        try {
            if (md == null) {
                md = MessageDigest.getInstance("MD5");
            }
            // getBytes uses the platform default charset.
            byte[] messageDigest = md.digest(input.getBytes());
            // Signum 1 treats the digest as a positive number, so a high first bit does not give a
            // minus sign.
            BigInteger number = new BigInteger(1,messageDigest);
            result = number.toString(16);

            while (result.length() < 32) result = "0" + result;

        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }
        // If MD5 is unavailable, the input is returned unchanged.
        return result;
    }

}
