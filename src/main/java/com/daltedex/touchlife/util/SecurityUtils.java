/*
 * generateSign and verifySign share one path. getSignContent builds the text, isRsa picks the
 * algorithm from the signType entry of the same map, and then md5Hex or SHA256withRSA runs over
 * the UTF-8 bytes. Signer and checker must therefore hold the same keys and values, and the
 * signType entry is itself part of the signed text. Key and algorithm failures, bad Base64 among
 * them, come out as an ApiException wrapping the cause, while a missing or wrong sign gets
 * errorCode SIGN_ERROR.
 */
package com.daltedex.touchlife.util;

import com.daltedex.touchlife.ApiException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs params and checks their sign. The content is the params sorted by key, without sign and
 * without null or empty values, as key=value joined with &amp;. signType "RSA" takes
 * SHA256withRSA with Base64 keys and sign; any other signType takes the lowercase hex MD5 of the
 * content followed by the appsecret.
 */
public class SecurityUtils {

    private static final String SIGN_TYPE = "signType";
    private static final String SIGN = "sign";

    private SecurityUtils() {
    }

    public static String generateSign(Map<String, Object> params, String appsecret, String prvKey)
            throws ApiException {
        try {
            // The content is built before the branch because MD5 and RSA sign exactly the same
            // bytes.
            byte[] content = getSignContent(params).getBytes(StandardCharsets.UTF_8);
            // MD5 uses only appsecret and ignores prvKey, and RSA ignores appsecret, which is why
            // the tests pass null for the unused one.
            if (!isRsa(params)) {
                return md5Hex(content, appsecret);
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            // prvKey is Base64 of a PKCS#8 private key. A malformed string makes decode throw
            // IllegalArgumentException, which is caught below.
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(prvKey))));
            signature.update(content);
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // The cause keeps the specific failure. This constructor leaves errorCode null.
            throw new ApiException(e);
        }
    }

    /**
     * Throws ApiException when params is null, or its sign is missing or does not match.
     */
    public static void verifySign(Map<String, Object> params, String appsecret, String pubKey)
            throws ApiException {
        // A null map is refused with SIGN_ERROR instead of failing on a later lookup.
        Object sign = params == null ? null : params.get(SIGN);
        if (sign == null) {
            throw new ApiException("SIGN_ERROR", "sign is missing");
        }
        boolean verified;
        try {
            byte[] content = getSignContent(params).getBytes(StandardCharsets.UTF_8);
            if (!isRsa(params)) {
                // The sign is compared by its text, and md5Hex writes lowercase hex, so an
                // uppercase sign does not match.
                verified = md5Hex(content, appsecret).equals(sign.toString());
            } else {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                        new X509EncodedKeySpec(Base64.getDecoder().decode(pubKey))));
                signature.update(content);
                // The sign is Base64 of the raw signature. A value that is not Base64 throws
                // IllegalArgumentException and ends as an ApiException without SIGN_ERROR.
                verified = signature.verify(Base64.getDecoder().decode(sign.toString()));
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ApiException(e);
        }
        if (!verified) {
            throw new ApiException("SIGN_ERROR", "sign does not match");
        }
    }

    private static boolean isRsa(Map<String, Object> params) {
        // Only the exact String "RSA" selects RSA. "rsa", a missing signType or any other value
        // falls back to MD5.
        return "RSA".equals(params.get(SIGN_TYPE));
    }

    private static String getSignContent(Map<String, Object> params) {
        StringBuilder content = new StringBuilder();
        // Copying into a TreeMap sorts the keys by natural String order, so uppercase letters sort
        // before lowercase. For example, {b=x y, a=7} gives a=7&b=x y. Values are not URL-encoded
        // here.
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            String value = StringUtils.objectToString(entry.getValue());
            // The value is turned into text before the empty test, so a non-String value whose
            // text is empty is also left out.
            if (SIGN.equals(entry.getKey()) || StringUtils.isEmpty(value)) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(value);
        }
        return content.toString();
    }

    private static String md5Hex(byte[] content, String appsecret)
            throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(content);
        md5.update(appsecret.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            // b & 0xff maps the signed byte to 0..255 and %02x pads it, so -1 gives ff and 5 gives
            // 05. The 16 digest bytes always give 32 chars.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

}
