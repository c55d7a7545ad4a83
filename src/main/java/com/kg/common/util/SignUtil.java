/*
 * Hashes the UTF-8 bytes of text and writes each digest byte as two hex digits, so the 16-byte MD5
 * becomes 32 characters.
 */
package com.kg.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The X-BXK-Sign value: the MD5 of the signed text, in lower-case hex.
 */
public class SignUtil {

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps the value in 0..255, so a byte of -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
