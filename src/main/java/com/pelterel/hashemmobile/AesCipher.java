/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, and carries the ciphertext
 * as Base64. The string methods turn the key string into 16 bytes with toKeyBytes. They pass those
 * same bytes as both the key and the IV to the byte methods, so text from encrypt decrypts only
 * through decrypt with the same key string.
 */
package com.pelterel.hashemmobile;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Copies the key's UTF-8 bytes into a zero-filled 16-byte array, so the result is always an
     * AES-128 key. For example, "abc" gives its 3 bytes followed by 13 zeros, and a 20-byte key
     * keeps only its first 16 bytes.
     */
    private byte[] toKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] bytes = new byte[16];
        byte[] keyBytes = key.getBytes("UTF-8");
        System.arraycopy(keyBytes, 0, bytes, 0, Math.min(keyBytes.length, bytes.length));
        return bytes;
    }

    public String decrypt(String cipherText, String encryptionKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Flag 0 is Base64.DEFAULT, the same flag encrypt uses, so encrypt's output decodes here
        // unchanged.
        byte[] input = Base64.decode(cipherText, 0);
        byte[] bytes = toKeyBytes(encryptionKey);
        return new String(decryptBytes(input, bytes, bytes), "UTF-8");
    }

    public byte[] decryptBytes(byte[] cipherText, byte[] key, byte[] byteIV) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE. The key must be 16, 24 or 32 bytes and the IV exactly 16
        // bytes, or init throws.
        instance.init(2, new SecretKeySpec(key, "AES"), new IvParameterSpec(byteIV));
        return instance.doFinal(cipherText);
    }

    public String encrypt(String plainText, String encryptionKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytes = plainText.getBytes("UTF-8");
        byte[] bytes2 = toKeyBytes(encryptionKey);
        return Base64.encodeToString(encryptBytes(bytes, bytes2, bytes2), 0);
    }

    public byte[] encryptBytes(byte[] plainText, byte[] key, byte[] byteIV) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE. PKCS5 padding rounds the output up to the next multiple
        // of 16 and always adds at least one byte, so 5 input bytes give 16 and 16 give 32.
        instance.init(1, new SecretKeySpec(key, "AES"), new IvParameterSpec(byteIV));
        return instance.doFinal(plainText);
    }
}
