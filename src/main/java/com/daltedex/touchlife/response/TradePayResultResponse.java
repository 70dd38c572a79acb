/*
 * Reads a payment result from the base response's named fields. Strings are cast directly, fees
 * are widened from Integer to Long, and timestamps are parsed as fourteen-digit text in GMT+8. The
 * status is mapped onto TradeStatus. Unparseable timestamps give null, and an unusable status
 * gives TRADE_UNKNOWN.
 */
package com.daltedex.touchlife.response;

import com.daltedex.touchlife.TouchlifeResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TradePayResultResponse extends TouchlifeResponse {

    /**
     * TRADE_UNKNOWN is also the fallback returned by the status getters here and in the pay-create
     * response.
     */
    public enum TradeStatus {
        TRADE_CREATE, TRADE_DEALING, TRADE_SUCCESS, TRADE_FINISH, TRADE_CLOSED, TRADE_UNKNOWN
    }

    public String getPaymentType() {
        return (String) getField("paymentType");
    }

    public String getTradeNo() {
        return (String) getField("tradeNo");
    }

    public String getTradeService() {
        return (String) getField("tradeService");
    }

    public String getTradeName() {
        return (String) getField("tradeName");
    }

    public String getTradeDesc() {
        return (String) getField("tradeDesc");
    }

    public Long getTotalFee() {
        // The field must hold an Integer: 1999 becomes 1999L, while null or a Long throws instead
        // of converting.
        return ((Integer) getField("totalFee")).longValue();
    }

    public Long getCashFee() {
        return ((Integer) getField("cashFee")).longValue();
    }

    public Long getSettleFee() {
        return ((Integer) getField("settleFee")).longValue();
    }

    public String getTransactionId() {
        return (String) getField("transactionId");
    }

    public Date getNotifyTime() {
        // A new formatter per call keeps one SimpleDateFormat from being shared across threads;
        // with the zone pinned to GMT+8, 083000 in the text means 00:30 UTC.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return format.parse((String) getField("notifyTime"));
        } catch (ParseException ex) {
            return null;
        }
    }

    public String getNotifyId() {
        return (String) getField("notifyId");
    }

    public Date getTradeCreateTime() {
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return format.parse((String) getField("tradeCreateTime"));
        } catch (ParseException ex) {
            return null;
        }
    }

    public Date getTradeSuccessTime() {
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return format.parse((String) getField("tradeSuccessTime"));
        } catch (ParseException ex) {
            return null;
        }
    }

    public TradeStatus getTradeStatus() {
        try {
            // Catching Exception covers a null, non-string or unlisted status, and each of these
            // maps to TRADE_UNKNOWN.
            return TradeStatus.valueOf((String) getField("tradeStatus"));
        } catch (Exception ex) {
            return TradeStatus.TRADE_UNKNOWN;
        }
    }

    public String getAttach() {
        return (String) getField("attach");
    }
}
