/*
 * A command-line walk through each job against a running server whose URL is args[0]. It reads the
 * profile, pushes an order, queries it back, creates a trade, applies a partial refund on it and
 * finally sends an unknown token to show a refusal. Each step feeds the next: the profile's userId
 * goes into every later request, the pushed orderId into the query, and the new transactionId into
 * the refund. Nothing is removed afterwards, so the order and the trade stay on the server.
 */
package com.daltedex.touchlife;

import com.daltedex.touchlife.request.AccountUserProfileRequest;
import com.daltedex.touchlife.request.OrderOrderPushRequest;
import com.daltedex.touchlife.request.OrderOrderQueryRequest;
import com.daltedex.touchlife.request.TradePayCreateRequest;
import com.daltedex.touchlife.request.TradeRefundApplyRequest;
import com.daltedex.touchlife.response.AccountUserProfileResponse;
import com.daltedex.touchlife.response.OrderOrderQueryResponse;
import com.daltedex.touchlife.response.TradePayCreateResponse;
import com.daltedex.touchlife.response.TradeRefundApplyResponse;

import java.util.Date;
import java.util.Properties;

import platform.PlatformServer;

/**
 * Runs each request against the server at args[0], with the settings of stubs/platform.properties.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // The settings path is relative, so the program must run from the directory that holds
        // stubs.
        Properties settings = PlatformServer.loadSettings();
        // args[0] is the server's base URL, such as the one PlatformServer prints when it starts.
        TouchlifeClient client = new DefaultTouchlifeClient(args[0],
                settings.getProperty("appkey"), settings.getProperty("appsecret"),
                settings.getProperty("sellerId"), settings.getProperty("merchant.privateKey"),
                settings.getProperty("platform.publicKey"));

        AccountUserProfileRequest profile = new AccountUserProfileRequest();
        profile.setAccessToken("token-alice");
        AccountUserProfileResponse user = client.execute(profile);
        System.out.println("profile: userId=" + user.getUserId() + " phone=" + user.getPhone());

        OrderOrderPushRequest push = new OrderOrderPushRequest();
        push.setUserId(user.getUserId());
        // The current millis make the orderId differ between runs, so a rerun does not overwrite
        // an earlier order under the same key.
        push.setOrderId("O-" + System.currentTimeMillis());
        push.setOrderService("food");
        push.setOrderTitle("Lunch set");
        push.setOrderShortInfo("2 items");
        push.setOrderStatus("PAID");
        push.setOrderCreateTime(new Date());
        push.setOrderFinishTime(new Date());
        push.setOrderUrl("https://merchant.example/orders");
        // The push answer has no typed fields, so the result is read from the raw params.
        System.out.println("push: " + client.execute(push).getParams().get("result"));

        OrderOrderQueryRequest query = new OrderOrderQueryRequest();
        query.setUserId(user.getUserId());
        query.setOrderId(push.getOrderId());
        query.setOrderService("food");
        OrderOrderQueryResponse order = client.execute(query);
        System.out.println("query: orderId=" + order.getOrderId() + " title="
                + order.getOrderTitle() + " status=" + order.getOrderStatus() + " created="
                + order.getOrderCreateTime() + " finished=" + order.getOrderFinishTime());

        TradePayCreateRequest pay = new TradePayCreateRequest();
        pay.setUserId(user.getUserId());
        pay.setNotifyUrl("https://merchant.example/notify");
        pay.setTradeNo("P-" + System.currentTimeMillis());
        pay.setTradeService("food");
        pay.setTradeName("Lunch set");
        pay.setTradeDesc("2 items");
        // 2500 lies within the fee bounds that the checks keep.
        pay.setTotalFee(2500L);
        pay.setTradeStr("lunch");
        TradePayCreateResponse trade = client.execute(pay);
        System.out.println("pay create: transactionId=" + trade.getTransactionId()
                + " tradeStatus=" + trade.getTradeStatus() + " payStr=" + trade.getPayStr());

        TradeRefundApplyRequest refund = new TradeRefundApplyRequest();
        refund.setUserId(user.getUserId());
        refund.setNotifyUrl("https://merchant.example/refund");
        // The refund must name a transactionId the server already knows, so it takes the one just
        // returned.
        refund.setTransactionId(trade.getTransactionId());
        refund.setRefundNo("R-" + System.currentTimeMillis());
        refund.setTotalFee(2500L);
        refund.setCashFee(2500L);
        // 1000 against a trade of 2500 is a partial refund. The server refuses a refundFee above
        // the trade's totalFee.
        refund.setRefundFee(1000L);
        TradeRefundApplyResponse refunded = client.execute(refund);
        System.out.println("refund apply: refundId=" + refunded.getRefundId()
                + " refundStatus=" + refunded.getRefundStatus());

        // The same request is reused with only the token changed, so it still passes check and the
        // server is what refuses it.
        profile.setAccessToken("unknown-token");
        try {
            client.execute(profile);
        } catch (ApiException e) {
            // The errorCode sits on the cause of this exception, where assertRefused in ClientTest
            // reads it.
            System.out.println("refused: " + e.getMessage());
        }
    }

}
