/*
 * Reversible text scrambling. scramble Base64-encodes the string's bytes and then reverses
 * fixed-size segments of the result; unscramble reverses the same segments and then
 * Base64-decodes. encode, generateCode and transform all call scramble, and decode calls
 * unscramble.
 */
package app.player;

import java.util.Base64;

public final class CryptoUtil {

    public static String encode(String s) {
        return scramble(s);
    }

    public static String decode(String s) {
        return unscramble(s);
    }

    public static String generateCode(String s) {
        return scramble(s);
    }

    public static String transform(String s) {
        return scramble(s);
    }

    public static String unscramble(String s) {
        byte[] b = s.getBytes();
        int length = b.length;
        // Segment length depends only on the byte count, which reversal never changes, so both
        // directions pick the same length. For 10 bytes: seg_len = 10 % 3 + 2 = 3 and seg_half =
        // 1. Segments cover bytes 0 to 8, and byte 9 stays in place.
        int seg_len = length % 3 + 2;
        int seg_half = seg_len / 2;

        int seg_index = 0;
        int seg_step = 0;

        int i = 0;
        // Each pass swaps position i with its mirror in the current segment, then jumps to the
        // next segment start after seg_half swaps. Reversing a segment twice restores it, which is
        // why this loop is identical to the one in scramble.
        while (i < (length - length % seg_len)) {
            byte temp = b[i];
            b[i] = b[i + seg_len - 1 - seg_step * 2];
            b[i + seg_len - 1 - seg_step * 2] = temp;
            seg_step++;
            if (seg_step == seg_half) {
                seg_index++;
                i = seg_index * seg_len;
                seg_step = 0;
                continue;
            }
            i++;
        }

        String encoded = new String(b);

        // The MIME decoder skips characters outside the Base64 alphabet, such as the line
        // separators the MIME encoder inserts.
        byte[] raw_data = Base64.getMimeDecoder().decode(encoded);

        return new String(raw_data);
    }

    public static String scramble(String s) {
        byte[] raw_data = s.getBytes();

        // The MIME encoder adds a line separator after every 76 output characters. Those separator
        // bytes are then shuffled by the segment reversal like any other byte.
        byte[] b = Base64.getMimeEncoder().encode(raw_data);

        int length = b.length;
        int seg_len = length % 3 + 2;
        int seg_half = seg_len / 2;

        int seg_index = 0;
        int seg_step = 0;

        int i = 0;
        while (i < (length - length % seg_len)) {
            byte temp = b[i];

            b[i] = b[i + seg_len - 1 - seg_step * 2];
            b[i + seg_len - 1 - seg_step * 2] = temp;
            seg_step++;
            if (seg_step == seg_half) {
                seg_index++;
                i = seg_index * seg_len;
                seg_step = 0;
                continue;
            }
            i++;
        }

        return new String(b);
    }

}
