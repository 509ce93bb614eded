/*
 * Turns a byte array into a String by XOR-ing each byte with a repeating key taken from a system
 * property.
 */
package com.melvaro.menetrend.core.util;

/**
 * Xor based decoder.
 */
public class XorCodec {
    private static byte[] key;
    private static int keyLength;

    public static String decode(byte[] data) {
        // The key is read once, on the first call, and kept in the static fields for later calls.
        if (key == null) {
            key = System.getProperties().get("").toString().getBytes();
            keyLength = key.length;
        }

        byte[] result = new byte[data.length];
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[index]);
            // Wraps the key position back to 0 after its last byte, so the key repeats over the
            // data.
            index = ++index % keyLength;
        }

        return new String(result);
    }
}
