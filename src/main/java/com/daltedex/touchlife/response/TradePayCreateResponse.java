/*
 * Reads the result of creating a payment: the transaction id, the pay string and a status typed by
 * the payment result response's enum.
 */
package com.daltedex.touchlife.response;

import com.daltedex.touchlife.TouchlifeResponse;

public class TradePayCreateResponse extends TouchlifeResponse {

    public String getTransactionId() {
        return (String) getField("transactionId");
    }
    
    public TradePayResultResponse.TradeStatus getTradeStatus() {
        try {
            // The cast sits inside the try, so a null, non-string or unlisted status maps to
            // TRADE_UNKNOWN.
            return TradePayResultResponse.TradeStatus.valueOf((String) getField("tradeStatus"));
        } catch (Exception ex) {
            return TradePayResultResponse.TradeStatus.TRADE_UNKNOWN;
        }
    }

    public String getPayStr() {
        return (String) getField("payStr");
    }
}
