/*
 * Unit tests of SecurityUtils on its own, with no server. One test builds the MD5 sign by hand
 * from the expected content string and checks generateSign and verifySign against it. The other
 * signs with the merchant RSA key from the settings file and checks which public key and which
 * field values still verify. assertRefused accepts only an ApiException with SIGN_ERROR, so a
 * key-format error fails the test.
 */
package com.daltedex.touchlife.util;

import com.daltedex.touchlife.ApiException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class SecurityUtilsTest {

    private static void assertRefused(Map<String, Object> params, String appsecret, String pubKey) {
        try {
            SecurityUtils.verifySign(params, appsecret, pubKey);
            fail("sign accepted");
        } catch (ApiException e) {
            assertEquals("SIGN_ERROR", e.getErrorCode());
        }
    }

    @Test
    public void md5SignsSortedContentWithoutSignAndEmptyValues() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("b", "x y");
        params.put("a", 7L);
        params.put("empty", "");
        params.put("sign", "old");
        params.put("signType", "MD5");
        // This is the expected content: keys sorted, the empty value and sign dropped, signType
        // kept, and then the secret appended with no separator.
        byte[] content = "a=7&b=x y&signType=MD5secret".getBytes(StandardCharsets.UTF_8);
        // A BigInteger with signum 1 reads the digest as positive, and %032x pads leading zeros to
        // 32 hex chars, matching md5Hex.
        String expected = String.format("%032x",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        assertEquals(expected, SecurityUtils.generateSign(params, "secret", null));

        params.put("sign", expected);
        SecurityUtils.verifySign(params, "secret", null);
        assertRefused(params, "other", null);
        params.remove("sign");
        assertRefused(params, "secret", null);
        // A null map is refused with SIGN_ERROR rather than a NullPointerException.
        assertRefused(null, "secret", null);
    }

    @Test
    public void rsaSignIsCheckedWithTheMatchingPublicKey() throws Exception {
        Properties keys = PlatformServer.loadSettings();
        Map<String, Object> params = new HashMap<>();
        params.put("signType", "RSA");
        params.put("totalFee", 100L);
        params.put("sign", SecurityUtils.generateSign(params, null,
                keys.getProperty("merchant.privateKey")));
        SecurityUtils.verifySign(params, null, keys.getProperty("merchant.publicKey"));
        // The platform key pair differs from the merchant's, so the signature fails to verify and
        // the result is SIGN_ERROR, not a key error.
        assertRefused(params, null, keys.getProperty("platform.publicKey"));
        // Changing a value after signing changes the content, so the old sign no longer matches.
        params.put("totalFee", 101L);
        assertRefused(params, null, keys.getProperty("merchant.publicKey"));
    }

}
