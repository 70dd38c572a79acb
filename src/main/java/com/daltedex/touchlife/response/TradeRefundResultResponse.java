/*
 * Reads a refund result: ids as strings, fees as Integer fields widened to Long, and the status
 * mapped onto RefundStatus with REFUND_UNKNOWN as the fallback.
 */
package com.daltedex.touchlife.response;

import com.daltedex.touchlife.TouchlifeResponse;

public class TradeRefundResultResponse extends TouchlifeResponse {

    public enum RefundStatus {
        REFUND_PROCESSING, REFUND_SUCCESS, REFUND_FAIL, REFUND_UNKNOWN
    }

    public String getTransactionId() {
        return (String) getField("transactionId");
    }

    public String getRefundNo() {
        return (String) getField("refundNo");
    }

    public String getRefundId() {
        return (String) getField("refundId");
    }

    public Long getTotalFee() {
        // The field must hold an Integer: 500 becomes 500L, while null throws instead of
        // converting.
        return ((Integer) getField("totalFee")).longValue();
    }

    public Long getCashFee() {
        return ((Integer) getField("cashFee")).longValue();
    }

    public Long getRefundFee() {
        return ((Integer) getField("refundFee")).longValue();
    }

    public RefundStatus getRefundStatus() {
        try {
            // Catching Exception covers null, non-string and unlisted values alike.
            return RefundStatus.valueOf((String) getField("refundStatus"));
        } catch (Exception ex) {
            return RefundStatus.REFUND_UNKNOWN;
        }
    }

}
