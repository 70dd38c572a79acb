/*
 * Reads the results of an order query. Most getters cast a named field of the base response
 * straight to String. The create and finish times are parsed from fourteen-digit text in a fixed
 * GMT+8 zone, and unparseable text yields null instead of an exception.
 */
package com.daltedex.touchlife.response;

import com.daltedex.touchlife.TouchlifeResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class OrderOrderQueryResponse extends TouchlifeResponse {
    public String getOrderId() {
        return (String) getField("orderId");
    }

    public String getOrderService() {
        return (String) getField("orderService");
    }

    public String getOrderTitle() {
        return (String) getField("orderTitle");
    }

    public String getOrderShortInfo() {
        return (String) getField("orderShortInfo");
    }

    public String getOrderStatus() {
        return (String) getField("orderStatus");
    }

    public Date getOrderCreateTime() {
        // Each call builds its own formatter, so no SimpleDateFormat instance is shared between
        // threads; with this pattern, text ending in 083000 reads as 08:30:00.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Pinning GMT+8 makes 08:30:00 in the text equal 00:30 UTC, whatever the JVM's default
        // zone is.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return format.parse((String) getField("orderCreateTime"));
        } catch (ParseException ex) {
            return null;
        }
    }

    public Date getOrderFinishTime() {
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return format.parse((String) getField("orderFinishTime"));
        } catch (ParseException ex) {
            return null;
        }
    }

    public String getOrderUrl() {
        return (String) getField("orderUrl");
    }

    public String getTradeStatus() {
        return (String) getField("tradeStatus");
    }
}
