/*
 * Builds the /order/query call, MD5-signed and without a seller id, from three required strings:
 * userId, orderId and orderService. Setters fill both the private fields that check() validates
 * and the map the client posts.
 */
package com.daltedex.touchlife.request;

import com.daltedex.touchlife.ApiException;
import com.daltedex.touchlife.TouchlifeRequest;
import com.daltedex.touchlife.response.OrderOrderQueryResponse;
import com.daltedex.touchlife.util.CheckUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderOrderQueryRequest implements
        TouchlifeRequest<OrderOrderQueryResponse> {

    // required
    private String userId;
    private String orderId;
    private String orderService;

    /**
     * Starts empty; a key appears only after its setter runs, and the client later adds the common
     * params into this same map.
     */
    private Map<String, Object> apiParams;

    public OrderOrderQueryRequest() {
        apiParams = new HashMap<String, Object>();
    }

    @Override
    public String getApiPath() {
        return "/order/query";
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
        // The live map is returned, so changes made by the client persist on this object.
        return apiParams;
    }

    @Override
    public Class<OrderOrderQueryResponse> getResponseClass() {
        return OrderOrderQueryResponse.class;
    }

    @Override
    public void check() throws ApiException {
        // userId needs only to be non-empty; orderId and orderService are also capped at 64 each.
        CheckUtils.checkNotEmpty(userId, "userId");
        CheckUtils.checkNotEmpty(orderId, "orderId");
        CheckUtils.checkMaxLength(orderId, 64, "orderId");
        CheckUtils.checkNotEmpty(orderService, "orderService");
        CheckUtils.checkMaxLength(orderService, 64, "orderService");
    }

    /**
     * Set <code>userId</code>
     */
    public void setUserId(String userId) {
        this.userId = userId;
        // A null argument is stored as a null map entry, since HashMap accepts null values.
        this.apiParams.put("userId", userId);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Set <code>orderId</code>
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        this.apiParams.put("orderId", orderId);
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Set <code>orderService</code>
     */
    public void setOrderService(String orderService) {
        this.orderService = orderService;
        this.apiParams.put("orderService", orderService);
    }

    public String getOrderService() {
        return orderService;
    }

}
