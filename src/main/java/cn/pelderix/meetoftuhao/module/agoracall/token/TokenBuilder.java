/*
 * Builds a signed token string. The numeric fields become fixed-width text. That text is joined
 * with appId, name and a secret label into one byte sequence, which is signed with a MAC keyed by
 * appCertificate. The signature and the other fields are then placed into one formatted string.
 */
package cn.pelderix.meetoftuhao.module.agoracall.token;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.ByteArrayOutputStream;

public class TokenBuilder {
    private static final String sdkPrefix = StringDecoder.decode("");
    private static final String secretName = StringDecoder.decode("");
    private static final String defaultSecret = StringDecoder.decode("");

    public static String buildToken(String appId, String appCertificate, String name, int serviceType, int serviceFlags, long uid, int expiredTs) throws Exception {
        return signPayload(appId, appCertificate, name, serviceType, serviceFlags, uid, expiredTs, defaultSecret);
    }

    private static String signPayload(String appId, String appCertificate, String name, int serviceType, int serviceFlags, long uid, int expiredTs, String secName) throws Exception {
        String version = StringDecoder.decode("");
        // Each number is padded by appending it to a prefix and cutting off as many leading
        // characters as the number has, so the result always has the prefix's length. With a
        // four-character prefix and serviceType 7, the five-character joined text loses its first
        // character. A number longer than the prefix keeps only its trailing characters.
        String serviceTypeText = (StringDecoder.decode("") + Integer.toString(serviceType)).substring(Integer.toString(serviceType).length());
        String serviceFlagsText = (StringDecoder.decode("") + Integer.toHexString(serviceFlags)).substring(Integer.toHexString(serviceFlags).length());
        // Keeps only the low 32 bits, so a uid of -1 is written as 4294967295.
        long unsignedUid = 0xffffffffL & uid;
        String uidText = (StringDecoder.decode("") + Long.toString(unsignedUid)).substring(Long.toString(unsignedUid).length());
        String expiredTsText = (StringDecoder.decode("") + Integer.toString(expiredTs)).substring(Integer.toString(expiredTs).length());
        String signature = buildSignedBytes(appId, appCertificate, name, serviceTypeText, serviceFlagsText, uidText, expiredTsText, secName);
        // name and uid go into the signature but are not among the formatted output fields.
        return String.format(StringDecoder.decode(""), version, signature, appId, serviceTypeText, serviceFlagsText, expiredTsText);
    }

    /**
     * The write order fixes the signed bytes; changing the order or the charset of any field
     * changes the signature.
     */
    private static String buildSignedBytes(String appId, String appCertificate, String name, String serviceType, String serviceFlags, String uid, String expiredTs, String secretName) throws Exception {
        ByteArrayOutputStream cache = new ByteArrayOutputStream();
        cache.write(secretName.getBytes());
        cache.write(appId.getBytes());
        cache.write(serviceType.getBytes());
        cache.write(serviceFlags.getBytes());
        cache.write(name.getBytes());
        cache.write(uid.getBytes());
        cache.write(expiredTs.getBytes());
        return HmacUtil.formatBytes(HmacUtil.hmacWithStringKey(appCertificate, cache.toByteArray()));
    }
}
