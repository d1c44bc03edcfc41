/*
 * Hashes text with SHA-1 and returns the 20-byte digest as 40 hex characters, lowercase by
 * default. Any exception, including null text, is printed and null is returned.
 */
package frame.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 摘要工具类 (SHA-1, 十六进制)
 */
public class HashUtil {

    public static String hash(String text) {
        return hash(text, false);
    }

    public static String hash(String text, boolean upperCase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // The text is encoded as UTF-8 first, so the same string always gives the same digest
            // on every device.
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as ff and
                // not as a negative number; %02x keeps a leading zero.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
