/*
 * Request for the /user/profile call: MD5 signing, no seller id, and a single accessToken
 * parameter that must be non-empty.
 */
package com.daltedex.touchlife.request;

import com.daltedex.touchlife.ApiException;
import com.daltedex.touchlife.TouchlifeRequest;
import com.daltedex.touchlife.response.AccountUserProfileResponse;
import com.daltedex.touchlife.util.CheckUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountUserProfileRequest implements
        TouchlifeRequest<AccountUserProfileResponse> {

    // required
    private String accessToken;

    /**
     * Map handed to the client, which adds the common params into it; reusing this object keeps
     * those entries, and they are overwritten on the next execute.
     */
    private Map<String, Object> apiParams;

    public AccountUserProfileRequest() {
        apiParams = new HashMap<String, Object>();
    }

    @Override
    public String getApiPath() {
        return "/user/profile";
    }

    @Override
    public String getSignType() {
        return "MD5";
    }

    @Override
    public boolean needSellerId() {
        return false;
    }

    @Override
    public Map<String, Object> getApiParams() {
        return apiParams;
    }

    @Override
    public Class<AccountUserProfileResponse> getResponseClass() {
        return AccountUserProfileResponse.class;
    }

    @Override
    public void check() throws ApiException {
        CheckUtils.checkNotEmpty(accessToken, "accessToken");
    }

    /**
     * Set <code>accessToken</code>
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        // Field and map entry are updated together: check() reads the field, while only the map is
        // sent.
        this.apiParams.put("accessToken", accessToken);
    }

    public String getAccessToken() {
        return accessToken;
    }

}
