/*
 * Decrypts AES data in CBC mode with PKCS5 padding, reusing Cipher objects through a shared
 * lock-free queue. decrypt takes a pooled or new instance from obtainCipher, sets it up through
 * initCipher with the key and IV, runs doFinal, and then offers the instance back to the queue.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * A Cipher is not thread-safe, so each instance is held by only one caller between its poll
     * and its offer.
     */
    private static final Queue<Cipher> cipherPool = new ConcurrentLinkedQueue<>();

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws CipherException {
        Cipher aesCipher = obtainCipher();
        initCipher(aesCipher, Cipher.DECRYPT_MODE, key, iv);

        try {
            return aesCipher.doFinal(data);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new CipherException(e);
        } finally {
            // This runs even when doFinal fails, so a failed instance is still pooled, and the
            // next user re-initialises it anyway.
            cipherPool.offer(aesCipher);
        }
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws and the error is
     * wrapped.
     */
    public static void initCipher(Cipher aesCipher, int mode, byte[] key, byte[] iv) throws CipherException {
        try {
            aesCipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new CipherException(e);
        }
    }

    public static Cipher obtainCipher() throws CipherException {
        // poll returns null when the queue is empty, so a fresh instance is created.
        Cipher aesCipher = cipherPool.poll();
        if (aesCipher == null) {
            try {
                aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new CipherException(e);
            }
        }
        return aesCipher;
    }
}
