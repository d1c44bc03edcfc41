/*
 * Computes a keyed MAC over a byte array and turns the result into text for TokenBuilder's signing
 * step.
 */
package cn.pelderix.meetoftuhao.module.agoracall.token;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    /**
     * The key string becomes bytes through the platform default charset, so keys with non-ASCII
     * characters depend on that setting.
     */
    static byte[] hmacWithStringKey(String key, byte[] data) throws NoSuchAlgorithmException, InvalidKeyException {
        return hmac(key.getBytes(), data);
    }

    static byte[] hmac(byte[] keyBytes, byte[] data) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec mac_key = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
        Mac mac = Mac.getInstance(StringDecoder.decode(""));
        mac.init(mac_key);
        return mac.doFinal(data);
    }

    /**
     * Formats each byte on its own with the same pattern and joins the results in order; an empty
     * array gives an empty string.
     */
    static String formatBytes(byte[] data) {
        StringBuilder buff = new StringBuilder();
        for (byte b : data) {
            buff.append(String.format(StringDecoder.decode(""), b));
        }
        return buff.toString();
    }
}
