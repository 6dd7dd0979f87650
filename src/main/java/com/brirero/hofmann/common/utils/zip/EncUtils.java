/*
 * Encrypts strings with AES under a key built inside the class and carries the ciphertext as
 * uppercase hexadecimal text. encryptMsg turns the text into UTF-8 bytes, encrypts them and
 * hex-encodes the result through toHex and appendHex. decryptMsg runs the same steps in reverse
 * through toByte. Both methods build a new key on every call, so text from encryptMsg decrypts
 * with decryptMsg as long as the key bytes stay the same.
 */
package com.brirero.hofmann.common.utils.zip;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncUtils {

    private static final String HEX = "0123456789ABCDEF";

    public static String encryptMsg(String data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, buildAESKey());
        byte[] cipherText = cipher.doFinal(data.getBytes("UTF-8"));
        return toHex(cipherText);
    }

    public static String decryptMsg(String cypherText) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, buildAESKey());

        // A hex string with a non-hex character fails in toByte before the cipher runs.
        return new String(cipher.doFinal(toByte(cypherText)),"UTF-8");

    }

    private static SecretKey buildAESKey(){
        // 128-bit AES key; supply the real key material here
        byte[] key = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
                , (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
                , (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        // AES accepts only 16, 24 or 32 key bytes; any other length makes cipher.init throw
        // InvalidKeyException.
        SecretKey cipherKey = new SecretKeySpec(key, "AES");
        return cipherKey;
    }

    public static byte[] toByte(String hexString) {
        // Input of odd length drops its last character; "0AFF" gives two bytes, 0x0A and 0xFF, and
        // byteValue wraps 0xFF to -1.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }
    private static void appendHex(StringBuffer sb, byte b) {
        // The masks undo sign extension: byte -1 (0xFF) shifted right is still -1, and & 0x0f
        // makes both halves 15, giving "FF".
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }

}
