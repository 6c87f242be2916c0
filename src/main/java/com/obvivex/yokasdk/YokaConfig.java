/*
 * Holds settings the host sets before using the SDK, in one lazily created instance. These are the
 * QQ and WeChat app IDs, switches that turn payment and login methods off, flags that hide login
 * options and the welcome toast, a debug flag, an int idCard setting and a phone-code hint text.
 * Booleans default to false, idCard to 0 and strings to null until set; no method checks or
 * combines them.
 */
package com.obvivex.yokasdk;

public class YokaConfig {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static YokaConfig yokaConfig;

    private String qqAppId;
    private String wechatAppId;

    /**
     * The *Off flags default to false, so every payment and login method counts as on until
     * switched off.
     */
    private boolean weixinPayOff;
    private boolean alipayPayOff;
    private boolean yokaLoginOff;
    private boolean weixinLoginOff;
    private boolean QQLoginOff;
    private boolean youkeLoginOff;
    private boolean isYmn;
    /**
     * Read and written through getOpenIdCard and setOpenIdCard, not accessors named after the
     * field.
     */
    private int idCard;
    private boolean isDebug;
    private boolean hidePhone;
    private boolean hideYouke;
    private boolean hideWeixin;
    private boolean hideQQ;
    /**
     * Public, so it can be changed directly as well as through hideYoka(boolean).
     */
    public boolean hideYoka;
    /**
     * Null until setPhoneCodeHintStr is called.
     */
    private String phoneCodeHintStr;
    public boolean isHideYoka() {
        return hideYoka;
    }

    /**
     * The setters for the hide flags drop the "set" prefix and share the getter's field name.
     */
    public void hideYoka(boolean hideYoka) {
        this.hideYoka = hideYoka;
    }

    /**
     * Defaults to false, so the welcome toast shows unless hideWelcomeToast(true) is called.
     */
    private boolean hideWelcomeToast;

    /**
     * Later calls return the same object, so a value set anywhere is seen by every reader in the
     * process.
     */
    public static YokaConfig getInstance() {
        if (yokaConfig == null) {
            yokaConfig = new YokaConfig();
        }
        return yokaConfig;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public int getOpenIdCard() {
        return idCard;
    }

    /**
     * The value is stored as given; no range is checked.
     */
    public void setOpenIdCard(int idCard) {
        this.idCard = idCard;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    public void setQQAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public boolean isYmn() {
        return isYmn;
    }

    public void setYmn(boolean ymn) {
        this.isYmn = ymn;
    }

    public boolean isYoukeLoginOff() {
        return youkeLoginOff;
    }

    public void setYoukeLoginOff(boolean youkeLoginOff) {
        this.youkeLoginOff = youkeLoginOff;
    }

    public boolean isQQLoginOff() {
        return QQLoginOff;
    }

    public void setQQLoginOff(boolean QQLoginOff) {
        this.QQLoginOff = QQLoginOff;
    }

    public boolean isWeixinLoginOff() {
        return weixinLoginOff;
    }

    public void setWeixinLoginOff(boolean weixinLoginOff) {
        this.weixinLoginOff = weixinLoginOff;
    }

    public boolean isYokaLoginOff() {
        return yokaLoginOff;
    }

    public void setYokaLoginOff(boolean yokaLoginOff) {
        this.yokaLoginOff = yokaLoginOff;
    }

    public boolean isAlipayPayOff() {
        return alipayPayOff;
    }

    public void setAlipayPayOff(boolean alipayPayOff) {
        this.alipayPayOff = alipayPayOff;
    }

    public boolean isWeixinPayOff() {
        return weixinPayOff;
    }

    public void setWeixinPayOff(boolean weixinPayOff) {
        this.weixinPayOff = weixinPayOff;
    }

    public boolean isHidePhone() {
        return hidePhone;
    }

    /**
     * Stores the flag that isHidePhone returns.
     */
    public void hidePhone(boolean hidePhone) {
        this.hidePhone = hidePhone;
    }

    public boolean isHideYouke() {
        return hideYouke;
    }

    public void hideYouke(boolean hideYouke) {
        this.hideYouke = hideYouke;
    }

    public boolean isHideWeixin() {
        return hideWeixin;
    }

    public void hideWeixin(boolean hideWeixin) {
        this.hideWeixin = hideWeixin;
    }

    public boolean isHideQQ() {
        return hideQQ;
    }

    public void hideQQ(boolean hideQQ) {
        this.hideQQ = hideQQ;
    }

    public String getPhoneCodeHintStr() {
        return phoneCodeHintStr;
    }

    /**
     * Stores the text as given; null clears it.
     */
    public void setPhoneCodeHintStr(String phoneCodeHintStr) {
        this.phoneCodeHintStr = phoneCodeHintStr;
    }

    public boolean isHideWelcomeToast() {
        return hideWelcomeToast;
    }

    /**
     * Stores the flag returned by isHideWelcomeToast.
     */
    public void hideWelcomeToast(boolean hideWelcomeToast) {
        this.hideWelcomeToast = hideWelcomeToast;
    }
}
