/*
 * Sends a signed POST to a remote API and turns the reply into a typed response. The constructor
 * stores the endpoint, credentials and RSA key strings. execute then validates the request,
 * appends its path to the server URL, adds the common parameters to the request's own map, signs
 * that map, posts it, builds the response reflectively and verifies the reply's signature. Any
 * failure along the way surfaces as an ApiException.
 */
package com.daltedex.touchlife;

import com.daltedex.touchlife.util.SecurityUtils;
import com.daltedex.touchlife.util.WebUtils;

import java.util.Map;

public class DefaultTouchlifeClient implements TouchlifeClient {

    // Default common api params name
    public static final String API_VERSION = "apiVersion";
    public static final String APPKEY = "appkey";
    public static final String SELLER_ID = "sellerId";
    public static final String TIMESTAMP = "timestamp";
    public static final String CHARSET = "charset";
    public static final String SIGN_TYPE = "signType";
    public static final String SIGN = "sign";

    private String serverUrl;
    private String appkey;
    private String appsecret;
    private String sellerId;
    private String prvKey; // RSA
    private String pubKey; // RSA

    private int connectTimeout = 3000; // 3 seconds
    private int readTimeout = 15000; // 15 seconds

    public DefaultTouchlifeClient(String serverUrl, String appkey,
                                  String appsecret, String sellerId, String prvKey, String pubKey) {
        this.serverUrl = serverUrl;
        this.appkey = appkey;
        this.appsecret = appsecret;
        this.sellerId = sellerId;
        this.prvKey = prvKey;
        this.pubKey = pubKey;
    }

    @Override
    public <T extends TouchlifeResponse> T execute(TouchlifeRequest<T> request) throws ApiException {
        try {
            // validate params
            request.check();

            // construct url
            StringBuffer reqUrl = new StringBuffer(serverUrl);
            reqUrl.append(request.getApiPath());

            // construct common params
            Map<String, Object> params = request.getApiParams();
            params.put(API_VERSION, "1.0");
            params.put(APPKEY, this.appkey);
            // Seconds since the epoch: 123456789 ms becomes 123456 after integer division.
            params.put(TIMESTAMP, System.currentTimeMillis() / 1000);
            params.put(CHARSET, "UTF-8");
            params.put(SIGN_TYPE, request.getSignType());
            if (request.needSellerId()) {
                params.put(SELLER_ID, this.sellerId);
            }
            // SIGN is put last so the map handed to generateSign already holds every common param
            // added above.
            params.put(SIGN, SecurityUtils.generateSign(params, this.appsecret, this.prvKey));

            // send post
            String res = WebUtils.doPost(reqUrl.toString(), params, "UTF-8", connectTimeout,
                    readTimeout, null);

            // construct response
            T response = request.getResponseClass().newInstance();
            // setBody parses the JSON reply and throws if its result is FAIL, so a failed call
            // never reaches signature verification.
            response.setBody(res);

            // check response params
            SecurityUtils.verifySign(response.getParams(), this.appsecret, this.pubKey);

            return response;
        } catch (Exception e) {
            // Wraps everything, including an ApiException from check or from parsing, in a new
            // ApiException.
            throw new ApiException(e);
        }
    }

}
