/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key kept in one static field that
 * all its static methods share. onCreate fills that key by reading the Base64 key text from the
 * login table through PassWordBank and turning it back into an AES key. The encrypt and decrypt
 * methods depend on onCreate having run first, and they build their IV the same way so that their
 * outputs match.
 */
package com.brarevex.onepassword2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESencrypt extends Activity {

    /**
     * Shared by encryptAES and decryptAES; it is only set when onCreate succeeds.
     */
    private static Key keyUsed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PassWordBank accessdb = new PassWordBank(AESencrypt.this);
            accessdb.open();
            String aesKeyPre = accessdb.getKey();
            byte[] aesKey = Base64.decode(aesKeyPre, Base64.DEFAULT);
            accessdb.close();
            // Uses the whole decoded array, so a 128-bit key stored as Base64 gives back 16 key
            // bytes.
            keyUsed = new SecretKeySpec(aesKey,0,aesKey.length,"AES");
        }catch (Exception ex){
            // On failure the error is only printed and keyUsed keeps its earlier value.
            ex.printStackTrace();
        }
    }

    @SuppressLint("TrulyRandom")
    public static Key getAESKey() throws Exception  {
        // Makes a new random 128-bit key, which encodes to 16 bytes.
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);
        return keyGen.generateKey();
    }

    public static String encryptAES(String data) throws Exception  {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // The IV is as long as one cipher block, 16 bytes for AES, and is rebuilt identically on
        // every call so encryption and decryption agree.
        IvParameterSpec ivSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, keyUsed,ivSpec);
        byte[] bytesEncrypted = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(bytesEncrypted, Base64.DEFAULT);
    }

    public static String decryptAES(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        IvParameterSpec ivSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);

        cipher.init(Cipher.DECRYPT_MODE, keyUsed,ivSpec);

        byte[] bytesDecrypted = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));

        return new String(bytesDecrypted);
    }
}
