/*
 * A checked exception with a fixed message that keeps the underlying crypto exception as its
 * cause.
 */
package app.crypto;

public class CipherException extends Exception {
    public CipherException(Exception e) {
        super("Problem with cipher.",e);
    }
}
