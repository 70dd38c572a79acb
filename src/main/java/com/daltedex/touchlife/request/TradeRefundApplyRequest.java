/*
 * Builds the /refund/apply call, RSA-signed and carrying the seller id like the pay call. All
 * seven fields are required: check() demands each be non-empty, caps the URL at 1024 and the two
 * identifiers at 64, and bounds all three fees with checkMinValue 1 and checkMaxValue 100000000.
 * Setters keep each private field and its posted map entry in step.
 */
package com.daltedex.touchlife.request;

import com.daltedex.touchlife.ApiException;
import com.daltedex.touchlife.TouchlifeRequest;
import com.daltedex.touchlife.response.TradeRefundApplyResponse;
import com.daltedex.touchlife.util.CheckUtils;

import java.util.HashMap;
import java.util.Map;

public class TradeRefundApplyRequest implements
        TouchlifeRequest<TradeRefundApplyResponse> {

    // required
    private String userId;
    private String notifyUrl;
    private String transactionId;
    private String refundNo;
    private Long totalFee;
    private Long cashFee;
    private Long refundFee;

    /**
     * Holds only what the setters put in; the client adds the common params and the seller id to
     * this same map before signing.
     */
    private Map<String, Object> apiParams;

    public TradeRefundApplyRequest() {
        apiParams = new HashMap<String, Object>();
    }

    @Override
    public String getApiPath() {
        // Appended to serverUrl to form the endpoint.
        return "/refund/apply";
    }

    @Override
    public String getSignType() {
        return "RSA";
    }

    @Override
    public boolean needSellerId() {
        // Makes the client insert its sellerId before the sign is computed, so the seller id is in
        // the map passed to generateSign.
        return true;
    }

    @Override
    public Map<String, Object> getApiParams() {
        // Returns the live map; the common params the client adds persist on this object after
        // execute.
        return apiParams;
    }

    @Override
    public Class<TradeRefundApplyResponse> getResponseClass() {
        return TradeRefundApplyResponse.class;
    }

    @Override
    public void check() throws ApiException {
        // userId has no length cap, unlike the other strings.
        CheckUtils.checkNotEmpty(userId, "userId");
        CheckUtils.checkNotEmpty(notifyUrl, "notifyUrl");
        CheckUtils.checkMaxLength(notifyUrl, 1024, "notifyUrl");
        CheckUtils.checkNotEmpty(transactionId, "transactionId");
        CheckUtils.checkMaxLength(transactionId, 64, "transactionId");
        CheckUtils.checkNotEmpty(refundNo, "refundNo");
        CheckUtils.checkMaxLength(refundNo, 64, "refundNo");
        // Fees are Long values; 0 or a negative amount fails the minimum of 1.
        CheckUtils.checkNotEmpty(totalFee, "totalFee");
        CheckUtils.checkMaxValue(totalFee, 100000000L, "totalFee");
        CheckUtils.checkMinValue(totalFee, 1L, "totalFee");
        CheckUtils.checkNotEmpty(cashFee, "cashFee");
        CheckUtils.checkMaxValue(cashFee, 100000000L, "cashFee");
        CheckUtils.checkMinValue(cashFee, 1L, "cashFee");
        CheckUtils.checkNotEmpty(refundFee, "refundFee");
        CheckUtils.checkMaxValue(refundFee, 100000000L, "refundFee");
        CheckUtils.checkMinValue(refundFee, 1L, "refundFee");
    }

    /**
     * Set <code>userId</code>
     */
    public void setUserId(String userId) {
        this.userId = userId;
        // A null argument is stored as a null entry, since HashMap accepts null values.
        this.apiParams.put("userId", userId);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Set <code>notifyUrl</code>
     */
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        this.apiParams.put("notifyUrl", notifyUrl);
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * Set <code>transactionId</code>
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        this.apiParams.put("transactionId", transactionId);
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Set <code>refundNo</code>
     */
    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
        this.apiParams.put("refundNo", refundNo);
    }

    public String getRefundNo() {
        return refundNo;
    }

    /**
     * Set <code>totalFee</code>
     */
    public void setTotalFee(Long totalFee) {
        this.totalFee = totalFee;
        // Fees go into the map as Long objects, not as text.
        this.apiParams.put("totalFee", totalFee);
    }

    public Long getTotalFee() {
        return totalFee;
    }

    /**
     * Set <code>cashFee</code>
     */
    public void setCashFee(Long cashFee) {
        this.cashFee = cashFee;
        this.apiParams.put("cashFee", cashFee);
    }

    public Long getCashFee() {
        return cashFee;
    }

    /**
     * Set <code>refundFee</code>
     */
    public void setRefundFee(Long refundFee) {
        this.refundFee = refundFee;
        this.apiParams.put("refundFee", refundFee);
    }

    public Long getRefundFee() {
        return refundFee;
    }

}
