/*
 * Builds the parameters for the /order/push call, signed with MD5 and sent without a seller id.
 * Each setter stores its value twice: in a field that check() validates and in the map that
 * DefaultTouchlifeClient posts. Since the fields are private and only the setters write them, the
 * two stay in step. check() requires seven string fields to be non-empty and caps the length of
 * all but userId; the two dates and tradeStatus are sent as set but not validated.
 */
package com.daltedex.touchlife.request;

import com.daltedex.touchlife.ApiException;
import com.daltedex.touchlife.TouchlifeRequest;
import com.daltedex.touchlife.response.OrderOrderPushResponse;
import com.daltedex.touchlife.util.CheckUtils;
import com.daltedex.touchlife.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderOrderPushRequest implements
        TouchlifeRequest<OrderOrderPushResponse> {

    // required
    private String userId;
    private String orderId;
    private String orderService;
    private String orderTitle;
    private String orderShortInfo;
    private String orderStatus;
    /**
     * Dates are kept as Date here but enter the map as StringUtils.objectToString text.
     */
    private Date orderCreateTime;
    private Date orderFinishTime;
    private String orderUrl;
    // optional
    private String tradeStatus;

    /**
     * Only keys whose setter was called are present; an unset optional tradeStatus is simply
     * absent.
     */
    private Map<String, Object> apiParams;

    public OrderOrderPushRequest() {
        apiParams = new HashMap<String, Object>();
    }

    @Override
    public String getApiPath() {
        // Appended to the client's serverUrl to form the endpoint.
        return "/order/push";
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
        // Returns the live map, not a copy; the client writes the common params straight into it.
        return apiParams;
    }

    @Override
    public Class<OrderOrderPushResponse> getResponseClass() {
        return OrderOrderPushResponse.class;
    }

    @Override
    public void check() throws ApiException {
        // userId is only checked for presence, with no length cap, unlike the other identifiers.
        CheckUtils.checkNotEmpty(userId, "userId");
        CheckUtils.checkNotEmpty(orderId, "orderId");
        // Length limits: 64 for ids, service and status, 128 for the title, 512 for the short
        // info, 1024 for the URL.
        CheckUtils.checkMaxLength(orderId, 64, "orderId");
        CheckUtils.checkNotEmpty(orderService, "orderService");
        CheckUtils.checkMaxLength(orderService, 64, "orderService");
        CheckUtils.checkNotEmpty(orderTitle, "orderTitle");
        CheckUtils.checkMaxLength(orderTitle, 128, "orderTitle");
        CheckUtils.checkNotEmpty(orderShortInfo, "orderShortInfo");
        CheckUtils.checkMaxLength(orderShortInfo, 512, "orderShortInfo");
        CheckUtils.checkNotEmpty(orderStatus, "orderStatus");
        CheckUtils.checkMaxLength(orderStatus, 64, "orderStatus");
        CheckUtils.checkNotEmpty(orderUrl, "orderUrl");
        CheckUtils.checkMaxLength(orderUrl, 1024, "orderUrl");
    }

    /**
     * Set <code>userId</code>
     */
    public void setUserId(String userId) {
        this.userId = userId;
        // HashMap accepts null, so a null argument becomes a null entry that is still handed to
        // the client.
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

    /**
     * Set <code>orderTitle</code>
     */
    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
        this.apiParams.put("orderTitle", orderTitle);
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    /**
     * Set <code>orderShortInfo</code>
     */
    public void setOrderShortInfo(String orderShortInfo) {
        this.orderShortInfo = orderShortInfo;
        this.apiParams.put("orderShortInfo", orderShortInfo);
    }

    public String getOrderShortInfo() {
        return orderShortInfo;
    }

    /**
     * Set <code>orderStatus</code>
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        this.apiParams.put("orderStatus", orderStatus);
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Set <code>orderCreateTime</code>
     */
    public void setOrderCreateTime(Date orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
        // objectToString fixes the form the date takes in the map; the Date field itself is what
        // getOrderCreateTime returns.
        this.apiParams.put("orderCreateTime", StringUtils.objectToString(orderCreateTime));
    }

    public Date getOrderCreateTime() {
        return orderCreateTime;
    }

    /**
     * Set <code>orderFinishTime</code>
     */
    public void setOrderFinishTime(Date orderFinishTime) {
        this.orderFinishTime = orderFinishTime;
        // Same conversion as orderCreateTime; check() never reads this field, so it may be left
        // unset.
        this.apiParams.put("orderFinishTime", StringUtils.objectToString(orderFinishTime));
    }

    public Date getOrderFinishTime() {
        return orderFinishTime;
    }

    /**
     * Set <code>orderUrl</code>
     */
    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
        this.apiParams.put("orderUrl", orderUrl);
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    /**
     * Set <code>tradeStatus</code>
     */
    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
        // tradeStatus is the one field marked optional and is never validated.
        this.apiParams.put("tradeStatus", tradeStatus);
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

}
