/*
 * Reads a refund application's id and status, reusing the status enum declared by the refund
 * result response.
 */
package com.daltedex.touchlife.response;

import com.daltedex.touchlife.TouchlifeResponse;

public class TradeRefundApplyResponse extends TouchlifeResponse {

    public String getRefundId() {
        return (String) getField("refundId");
    }

    public TradeRefundResultResponse.RefundStatus getRefundStatus() {
        try {
            // A null, non-string or unlisted value falls back to REFUND_UNKNOWN rather than
            // throwing.
            return TradeRefundResultResponse.RefundStatus.valueOf((String) getField("refundStatus"));
        } catch (Exception ex) {
            return TradeRefundResultResponse.RefundStatus.REFUND_UNKNOWN;
        }
    }

}
