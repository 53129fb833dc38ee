/*
 * Turns each pair of characters into one byte, using each character's position in a lookup string
 * as four bits, first character high. It returns null for odd length, a space, or a character the
 * lookup does not find.
 */
package app.util;

public class HexUtils {
    public static byte[] decodeHex(String hex) {
        // An odd-length input such as three characters cannot form whole pairs.
        if (hex.length()%2!=0) {
            return null;
        }
        int len = hex.length()/2;
        byte out[] = new byte[len];

        for (int i = 0; i < len; i++) {
            char h = hex.charAt(i*2);
            char l = hex.charAt(i*2+1);
            if (h==' '||l==' ')
                return null;
            int hh = "".indexOf(h);
            int hl = "".indexOf(l);
            if (hh==-1||hl==-1)
                return null;
            // Masking keeps each position to four bits before the high half is shifted left by
            // four.
            out[i] = (byte) (((hh&0xf)<<4) + (hl&0xf));
        }

        return out;
    }

}
