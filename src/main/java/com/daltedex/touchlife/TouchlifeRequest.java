/*
 * Describes one API call: its path, sign type, whether the seller id is sent, parameters, response
 * class and validation.
 */
package com.daltedex.touchlife;

import java.util.Map;

/**
 * Touchlife Request
 *
 */
public interface TouchlifeRequest<T extends TouchlifeResponse> {

    public String getApiPath();

    public String getSignType();

    public boolean needSellerId();

    public Map<String, Object> getApiParams();

    public Class<T> getResponseClass();

    public void check() throws ApiException;

}
