package com.calrovia.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of text: hash (MD5, request tokens and content keys) and encode (MD5, passwords
 * before they are sent; the same as PasswordEncoder.encode, which registration and password
 * changes send, so that the password login matches them).
 */
public class Digest {

    private static String hex(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm + " is part of every Java platform", e);
        }
    }

    public static String hash(String text) {
        return hex("MD5", text);
    }

    public static String encode(String text) {
        return hex("MD5", text);
    }
}
