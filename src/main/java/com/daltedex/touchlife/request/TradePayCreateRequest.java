/*
 * Builds the /pay/create call, the RSA-signed kind that also carries the seller id. Setters store
 * each value in a private field for check() and in the map the client posts; Date values enter the
 * map as StringUtils.objectToString text. check() demands non-empty userId, notifyUrl, trade
 * identifiers, totalFee and tradeStr. It also applies length caps and a fee range, and checks
 * attach only when it is set.
 */
package com.daltedex.touchlife.request;

import com.daltedex.touchlife.ApiException;
import com.daltedex.touchlife.TouchlifeRequest;
import com.daltedex.touchlife.response.TradePayCreateResponse;
import com.daltedex.touchlife.util.CheckUtils;
import com.daltedex.touchlife.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TradePayCreateRequest implements
        TouchlifeRequest<TradePayCreateResponse> {

    // required
    private String userId;
    private String notifyUrl;
    private String tradeNo;
    private String tradeService;
    private String tradeName;
    private String tradeDesc;
    /**
     * totalFee is a Long, so an unset fee stays null and reaches checkNotEmpty rather than
     * defaulting to zero.
     */
    private Long totalFee;
    // optional
    private Date expireTime;
    private String attach;

    /**
     * tradeStr sits outside the commented required group, yet check() still requires it to be
     * non-empty.
     */
    private String tradeStr;

    private Map<String, Object> apiParams;

    public TradePayCreateRequest() {
        apiParams = new HashMap<String, Object>();
    }

    @Override
    public String getApiPath() {
        return "/pay/create";
    }

    @Override
    public String getSignType() {
        // Sent as signType; together with needSellerId returning true, this sets the trade calls
        // apart from the MD5 ones.
        return "RSA";
    }

    @Override
    public boolean needSellerId() {
        // Makes the client add its sellerId to the map before signing.
        return true;
    }

    @Override
    public Map<String, Object> getApiParams() {
        return apiParams;
    }

    @Override
    public Class<TradePayCreateResponse> getResponseClass() {
        return TradePayCreateResponse.class;
    }

    @Override
    public void check() throws ApiException {
        CheckUtils.checkNotEmpty(userId, "userId");
        CheckUtils.checkNotEmpty(notifyUrl, "notifyUrl");
        // URL capped at 1024, ids and service at 64, name and description at 128.
        CheckUtils.checkMaxLength(notifyUrl, 1024, "notifyUrl");
        CheckUtils.checkNotEmpty(tradeNo, "tradeNo");
        CheckUtils.checkMaxLength(tradeNo, 64, "tradeNo");
        CheckUtils.checkNotEmpty(tradeService, "tradeService");
        CheckUtils.checkMaxLength(tradeService, 64, "tradeService");
        CheckUtils.checkNotEmpty(tradeName, "tradeName");
        CheckUtils.checkMaxLength(tradeName, 128, "tradeName");
        CheckUtils.checkNotEmpty(tradeDesc, "tradeDesc");
        CheckUtils.checkMaxLength(tradeDesc, 128, "tradeDesc");
        // Fee bounds come from checkMinValue 1 and checkMaxValue 100000000; a fee of 0 fails the
        // minimum check.
        CheckUtils.checkNotEmpty(totalFee, "totalFee");
        CheckUtils.checkMaxValue(totalFee, 100000000L, "totalFee");
        CheckUtils.checkMinValue(totalFee, 1L, "totalFee");
        // attach is optional: the 1024 cap applies only when it is non-empty, so null or empty
        // passes.
        if (!StringUtils.isEmpty(attach)) {
            CheckUtils.checkMaxLength(attach, 1024, "attach");
        }
        CheckUtils.checkNotEmpty(tradeStr, "tradeStr");
    }

    /**
     * Set <code>userId</code>
     */
    public void setUserId(String userId) {
        this.userId = userId;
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
     * Set <code>tradeNo</code>
     */
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
        this.apiParams.put("tradeNo", tradeNo);
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * Set <code>tradeService</code>
     */
    public void setTradeService(String tradeService) {
        this.tradeService = tradeService;
        this.apiParams.put("tradeService", tradeService);
    }

    public String getTradeService() {
        return tradeService;
    }

    /**
     * Set <code>tradeName</code>
     */
    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
        this.apiParams.put("tradeName", tradeName);
    }

    public String getTradeName() {
        return tradeName;
    }

    /**
     * Set <code>tradeDesc</code>
     */
    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
        this.apiParams.put("tradeDesc", tradeDesc);
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    /**
     * Set <code>totalFee</code>
     */
    public void setTotalFee(Long totalFee) {
        this.totalFee = totalFee;
        // Stored as the Long object itself, not as text, unlike the dates.
        this.apiParams.put("totalFee", totalFee);
    }

    public Long getTotalFee() {
        return totalFee;
    }

    /**
     * Set <code>expireTime</code>
     */
    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
        // A null expireTime still creates an entry, holding whatever objectToString returns for
        // null.
        this.apiParams.put("expireTime", StringUtils.objectToString(expireTime));
    }

    public Date getExpireTime() {
        return expireTime;
    }

    /**
     * Set <code>attach</code>
     */
    public void setAttach(String attach) {
        this.attach = attach;
        // An unset attach leaves no key; setting null adds a null entry.
        this.apiParams.put("attach", attach);
    }

    public String getAttach() {
        return attach;
    }

    /**
     * Set <code>tradeStr</code>
     */
    public void setTradeStr(String tradeStr) {
        this.tradeStr = tradeStr;
        this.apiParams.put("tradeStr", tradeStr);
    }

    public String getTradeStr() {
        return tradeStr;
    }

}
