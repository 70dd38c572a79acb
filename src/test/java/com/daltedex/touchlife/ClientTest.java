/*
 * JUnit tests that start a PlatformServer once for the class on a free port and run each job
 * through a DefaultTouchlifeClient pointed at it. The success tests assert the parsed fields,
 * including Dates and non-ASCII text that must survive form encoding. The failure tests go through
 * assertRefused, which expects the ApiException thrown by execute to wrap the one that carries the
 * errorCode. The notice tests skip the client and feed a JSON body signed with the platform key
 * straight into the response classes. All tests share the server's order and trade maps, and
 * refundApply creates the trade it refunds.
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
import com.daltedex.touchlife.response.TradePayResultResponse;
import com.daltedex.touchlife.response.TradeRefundApplyResponse;
import com.daltedex.touchlife.response.TradeRefundResultResponse;
import com.daltedex.touchlife.util.SecurityUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Each job through DefaultTouchlifeClient against the stand-in platform server.
 */
public class ClientTest {

    private static Properties settings;
    private static PlatformServer platform;
    private static DefaultTouchlifeClient client;

    @BeforeClass
    public static void startPlatform() throws Exception {
        settings = PlatformServer.loadSettings();
        // Port 0 lets the OS pick a free port, and getUrl then reports the port actually bound.
        platform = new PlatformServer(settings, 0);
        // The client checks answers with the platform public key. newClient takes it as an
        // argument so a test can give a wrong one.
        client = newClient(settings.getProperty("platform.publicKey"));
    }

    @AfterClass
    public static void stopPlatform() {
        platform.stop();
    }

    private static DefaultTouchlifeClient newClient(String platformPublicKey) {
        return new DefaultTouchlifeClient(platform.getUrl(), settings.getProperty("appkey"),
                settings.getProperty("appsecret"), settings.getProperty("sellerId"),
                settings.getProperty("merchant.privateKey"), platformPublicKey);
    }

    private static TradePayCreateRequest payRequest(long totalFee) {
        TradePayCreateRequest request = new TradePayCreateRequest();
        request.setUserId("10001");
        request.setNotifyUrl("https://merchant.example/notify?a=1&b=2");
        // tradeNo is built from the fee, so payRequest(500) gives P-500 and calls with different
        // fees get different numbers.
        request.setTradeNo("P-" + totalFee);
        request.setTradeService("coffee");
        // Chinese text and & in tradeName must be signed and posted consistently, or the server
        // refuses the sign.
        request.setTradeName("拿铁 large & hot");
        request.setTradeDesc("one cup");
        request.setTotalFee(totalFee);
        request.setTradeStr("cup=1");
        return request;
    }

    /** The caller gets ApiException, whose cause is the ApiException with the errorCode. */
    private static ApiException assertRefused(TouchlifeRequest<?> request,
                                              DefaultTouchlifeClient client, String errorCode) {
        try {
            client.execute(request);
        } catch (ApiException e) {
            // execute wraps the error, so the errorCode lives on the cause. A cause of another
            // type fails the cast with ClassCastException, which fails the test as well.
            ApiException cause = (ApiException) e.getCause();
            assertEquals(errorCode, cause.getErrorCode());
            return cause;
        }
        // This is reached only when execute returns normally. The return after fail only satisfies
        // the compiler.
        fail("not refused");
        return null;
    }

    @Test
    public void profile() throws Exception {
        AccountUserProfileRequest request = new AccountUserProfileRequest();
        request.setAccessToken("token-alice");
        AccountUserProfileResponse response = client.execute(request);
        assertEquals("10001", response.getUserId());
        // These values come from the user.token-alice entry of the settings file, which the server
        // splits at the comma.
        assertEquals("13800000001", response.getPhone());
    }

    @Test
    public void pushThenQuery() throws Exception {
        // 1700000000000 ms and one hour later. Both are whole seconds, so they survive the
        // yyyyMMddHHmmss form without loss.
        Date created = new Date(1700000000000L);
        Date finished = new Date(1700003600000L);
        OrderOrderPushRequest push = new OrderOrderPushRequest();
        push.setUserId("10001");
        push.setOrderId("O-1");
        push.setOrderService("food & drink");
        push.setOrderTitle("午餐 套餐");
        push.setOrderShortInfo("2 items, 1 free");
        push.setOrderStatus("PAID");
        push.setOrderCreateTime(created);
        push.setOrderFinishTime(finished);
        push.setOrderUrl("https://merchant.example/o?id=1&x=%20");
        push.setTradeStatus("TRADE_SUCCESS");
        // The push answer carries only result and signType besides the sign, so the raw params map
        // is read.
        assertEquals("SUCCESS", client.execute(push).getParams().get("result"));

        OrderOrderQueryRequest query = new OrderOrderQueryRequest();
        query.setUserId("10001");
        query.setOrderId("O-1");
        // The query must repeat userId, orderId and orderService, the three parts the server joins
        // into its order key.
        query.setOrderService("food & drink");
        OrderOrderQueryResponse order = client.execute(query);
        assertEquals("O-1", order.getOrderId());
        assertEquals("food & drink", order.getOrderService());
        assertEquals("午餐 套餐", order.getOrderTitle());
        assertEquals("2 items, 1 free", order.getOrderShortInfo());
        assertEquals("PAID", order.getOrderStatus());
        // Date equality compares millis, so this fails if the text sent and the text parsed back
        // differ in time zone or drop seconds.
        assertEquals(created, order.getOrderCreateTime());
        assertEquals(finished, order.getOrderFinishTime());
        // %20 must come back as %20, not as a space: the client encodes it once and the server
        // decodes it once.
        assertEquals("https://merchant.example/o?id=1&x=%20", order.getOrderUrl());
        assertEquals("TRADE_SUCCESS", order.getTradeStatus());
    }

    @Test
    public void payCreate() throws Exception {
        TradePayCreateResponse response = client.execute(payRequest(500));
        // The server numbers transactions as T followed by a counter, and payStr embeds the id.
        assertTrue(response.getTransactionId().startsWith("T"));
        assertEquals(TradePayResultResponse.TradeStatus.TRADE_CREATE, response.getTradeStatus());
        assertTrue(response.getPayStr().contains(response.getTransactionId()));
    }

    @Test
    public void refundApply() throws Exception {
        // A fresh trade is made first because the server refunds only a known transactionId whose
        // totalFee is at least refundFee. Here 300 against 300 passes.
        String transactionId = client.execute(payRequest(300)).getTransactionId();
        TradeRefundApplyRequest request = new TradeRefundApplyRequest();
        request.setUserId("10001");
        request.setNotifyUrl("https://merchant.example/refund");
        request.setTransactionId(transactionId);
        request.setRefundNo("R-1");
        request.setTotalFee(300L);
        request.setCashFee(300L);
        request.setRefundFee(300L);
        TradeRefundApplyResponse response = client.execute(request);
        assertTrue(response.getRefundId().startsWith("R"));
        assertEquals(TradeRefundResultResponse.RefundStatus.REFUND_PROCESSING,
                response.getRefundStatus());
    }

    /** A notice body as the platform sends it, signed with the platform's private key. */
    private static String notice(Map<String, Object> fields) throws ApiException {
        // result and signType are set before signing, since the sign content includes every
        // non-empty field except sign.
        fields.put("result", "SUCCESS");
        fields.put("signType", "RSA");
        // appsecret is null because RSA signing ignores it.
        fields.put("sign", SecurityUtils.generateSign(fields, null,
                settings.getProperty("platform.privateKey")));
        // JSONObject writes the Long fields as JSON numbers, so these tests cover fees that arrive
        // as numbers rather than as text.
        return new JSONObject(fields).toString();
    }

    @Test
    public void payResultNotice() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("transactionId", "T1");
        fields.put("totalFee", 500L);
        fields.put("cashFee", 400L);
        fields.put("settleFee", 390L);
        // 20231115061320 read in GMT+8 equals epoch millis 1700000000000, asserted below, and
        // 20231115061400 is 40 seconds later.
        fields.put("tradeCreateTime", "20231115061320");
        fields.put("tradeSuccessTime", "20231115061400");
        fields.put("tradeStatus", "TRADE_SUCCESS");
        fields.put("attach", "a=1&b=二");
        TradePayResultResponse response = new TradePayResultResponse();
        response.setBody(notice(fields));
        // The check runs on the parsed params, which shows that the sign survives the JSON round
        // trip. appsecret is unused for RSA.
        SecurityUtils.verifySign(response.getParams(), settings.getProperty("appsecret"),
                settings.getProperty("platform.publicKey"));
        assertEquals(Long.valueOf(500), response.getTotalFee());
        assertEquals(Long.valueOf(400), response.getCashFee());
        assertEquals(Long.valueOf(390), response.getSettleFee());
        assertEquals(new Date(1700000000000L), response.getTradeCreateTime());
        assertEquals(new Date(1700000040000L), response.getTradeSuccessTime());
        assertEquals(TradePayResultResponse.TradeStatus.TRADE_SUCCESS, response.getTradeStatus());
        assertEquals("a=1&b=二", response.getAttach());
    }

    @Test
    public void refundResultNotice() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("transactionId", "T1");
        fields.put("refundId", "R7");
        fields.put("totalFee", 500L);
        fields.put("cashFee", 400L);
        fields.put("refundFee", 200L);
        fields.put("refundStatus", "REFUND_SUCCESS");
        TradeRefundResultResponse response = new TradeRefundResultResponse();
        response.setBody(notice(fields));
        SecurityUtils.verifySign(response.getParams(), settings.getProperty("appsecret"),
                settings.getProperty("platform.publicKey"));
        assertEquals("R7", response.getRefundId());
        assertEquals(Long.valueOf(500), response.getTotalFee());
        assertEquals(Long.valueOf(200), response.getRefundFee());
        assertEquals(TradeRefundResultResponse.RefundStatus.REFUND_SUCCESS,
                response.getRefundStatus());
    }

    @Test
    public void failAnswerReachesCallerWithItsCode() {
        AccountUserProfileRequest request = new AccountUserProfileRequest();
        request.setAccessToken("no-such-token");
        // The server's FAIL answer carries errorCode and errorMessage, and both reach the caller
        // unchanged on the cause.
        ApiException cause = assertRefused(request, client, "INVALID_TOKEN");
        assertEquals("unknown accessToken", cause.getErrorMessage());
    }

    @Test
    public void answerSignedWithAnotherKeyIsRefused() {
        // With the merchant public key, the client cannot verify an answer that the platform
        // signed with its own private key.
        DefaultTouchlifeClient wrongKey = newClient(settings.getProperty("merchant.publicKey"));
        assertRefused(payRequest(500), wrongKey, "SIGN_ERROR");
    }

    @Test
    public void checkRefusesEmptyRequiredFieldBeforeSending() {
        // Each new request has every field null, so it fails checkNotEmpty on a required field.
        assertRefused(new AccountUserProfileRequest(), client, "CHECK_ERROR");
        assertRefused(new OrderOrderPushRequest(), client, "CHECK_ERROR");
        assertRefused(new OrderOrderQueryRequest(), client, "CHECK_ERROR");
        assertRefused(new TradePayCreateRequest(), client, "CHECK_ERROR");
        assertRefused(new TradeRefundApplyRequest(), client, "CHECK_ERROR");
        TradePayCreateRequest request = payRequest(500);
        // An empty String is refused just like null, and the message names the field.
        request.setTradeStr("");
        assertTrue(assertRefused(request, client, "CHECK_ERROR").getErrorMessage()
                .contains("tradeStr"));
    }

    @Test
    public void checkKeepsLengthAndFeeBounds() throws Exception {
        TradePayCreateRequest request = payRequest(1);
        // An empty optional attach passes, since only checkNotEmpty refuses empty values.
        request.setAttach("");
        client.execute(request);
        // The fee bounds are inclusive: 1 and 100000000 pass, while 0 and 100000001 are refused.
        request.setTotalFee(100000000L);
        client.execute(request);
        request.setTotalFee(0L);
        assertRefused(request, client, "CHECK_ERROR");
        request.setTotalFee(100000001L);
        assertRefused(request, client, "CHECK_ERROR");
        request.setTotalFee(500L);
        // A tradeNo of 65 chars breaks the length rule, while the short P- numbers above pass.
        request.setTradeNo("x".repeat(65));
        assertRefused(request, client, "CHECK_ERROR");
    }

}
