/*
 * Computes MD5 digests as lowercase hex. md5 encodes the string as ISO-8859-1 bytes, hashes them
 * and hex-encodes the digest, returning an empty string on any exception. md5Joined hashes six
 * pipe-joined values.
 */
package vn.com.mimenix.cliptv.util;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5Joined(String app_id, String channel_id, String device_id, String publisher_code, String time_stamp, String private_key) {
        return md5(app_id + "|" + channel_id + "|" + device_id + "|" + publisher_code + "|" + time_stamp + "|" + private_key);
    }

    /**
     * Emits two hex digits per byte, high nibble first, so byte 0x3F becomes "3f"; the & 0xF mask
     * keeps n in 0..15.
     */
    private static String toHex(byte buf[]) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < buf.length; i++)
            for (int j = 1; j >= 0; j--) {
                int n = (buf[i] >>> (j * 4)) & 0xF;
                if (n >= 0 && n <= 9)
                    s.append((char) ('0' + n));

                else
                    s.append((char) ('a' + (n - 10)));

            }

        return s.toString();
    }

    public static String md5(String data) {
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            // ISO-8859-1 maps each char to one byte, so data.length() equals the byte count.
            d.update(data.getBytes("iso-8859-1"), 0, data.length());
            return Md5Utils.toHex(d.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
