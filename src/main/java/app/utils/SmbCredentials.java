/*
 * Builds NTLM credentials for an SMB URI. Domain and user are parsed from the URI's authority. The
 * password is read from the "smb" shared preferences, keyed by the full encoded authority, then
 * hex-decoded, split into IV and ciphertext, and decrypted with AesCipher. combineKeys joins the
 * two static key halves into one array.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.crypto.AesCipher;
import app.crypto.CipherException;
import app.util.HexUtils;

import jcifs.smb.NtlmPasswordAuthentication;

import java.util.Arrays;

/**
 * Loads the credentials out of uri.
 */
public class SmbCredentials {

    /*
     * Two parts of the key that encrypts the stored SMB passwords.
     */
    private static final byte[] keyHead = HexUtils.decodeHex("00000000000000000000");
    private static final byte[] keyTail = HexUtils.decodeHex("000000000000");

    /**
     * Loads the credentials out of uri. The password is read from the
     * stored, encrypted preferences.
     */
    public static NtlmPasswordAuthentication loadCredentials(Context context, Uri uri, byte[] key) {
        // The text before the first "@" is used, so "CORP;alice@server" gives domain "CORP" and
        // user "alice", and "alice@server" gives only the user. With more than two ";" parts, both
        // stay null.
        String userInfo = uri.getEncodedAuthority().split("@")[0];
        String[] parts = userInfo.split(";");
        String uriDomain = null;
        String uriUser = null;
        String uriPassword = null;
        if(parts.length == 1) {
            uriUser = parts[0];
        }
        else if(parts.length == 2) {
            uriDomain = parts[0];
            uriUser = parts[1];
        }

        try {
            // The preference key is the whole authority, host included, so a password is stored
            // per user-and-host string.
            uriPassword = decryptStoredValue(context, uri.getEncodedAuthority(), key);
        } catch (CipherException e) {
            // the password stays null
        }

        return new NtlmPasswordAuthentication(uriDomain, uriUser, uriPassword);
    }

    private static String decryptStoredValue(Context context, String connection, byte[] key)
            throws CipherException {
        SharedPreferences prefs = context.getSharedPreferences(
                "smb", Context.MODE_PRIVATE);
        // No stored entry for this connection means no password.
        String encodedEncrypted = prefs.getString(connection, null);
        if (encodedEncrypted == null) {
            return null;
        }

        byte[] dataAndIV = HexUtils.decodeHex(encodedEncrypted);
        if (dataAndIV == null) {
            return null;
        }

        // The decoded bytes hold the 16-byte IV first and the ciphertext after it.
        byte[] iv = Arrays.copyOf(dataAndIV, 16);
        byte[] ciphertext = Arrays.copyOfRange(dataAndIV, 16, dataAndIV.length);

        return new String(AesCipher.decrypt(key, iv, ciphertext));
    }

    public static byte[] combineKeys(Context context) {
        // The head goes first and the tail starts at offset keyHead.length, filling the array
        // exactly.
        byte[] key = new byte[keyHead.length + keyTail.length];

        System.arraycopy(keyHead, 0, key, 0, keyHead.length);
        System.arraycopy(keyTail, 0, key, keyHead.length, keyTail.length);

        return key;
    }
}
