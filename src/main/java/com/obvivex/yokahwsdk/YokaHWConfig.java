/*
 * Holds SDK settings in one process-wide instance: a debug switch, Google and WeChat app ids, and
 * two flag sets for the login methods youke, Facebook, Google and WeChat, one marking a method off
 * and one marking it hidden. The facade YokaHWSdk forwards its setters here through getInstance.
 * Every field starts at its Java default, false for flags and null for ids, until a setter runs.
 */
package com.obvivex.yokahwsdk;

public class YokaHWConfig {

    /**
     * Created on the first getInstance call and kept for the life of the process, so every later
     * call returns this same object.
     */
    private static YokaHWConfig yokaConfig;

    private boolean isDebug;

    private String googleAppId;
    private String wechatAppId;

    /**
     * Off flags and hide flags are stored independently. A method can be marked off without being
     * hidden, or hidden without being off, and nothing here links the two sets.
     */
    private boolean youkeLoginOff;
    private boolean facebookLoginOff;
    private boolean googleLoginOff;
    private boolean wechatLoginOff;

    private boolean hideYoukeLogin;
    private boolean hideFacebookLogin;
    private boolean hideGoogleLogin;
    private boolean hideWechatLogin;

    public static YokaHWConfig getInstance() {
        if (yokaConfig == null) {
            yokaConfig = new YokaHWConfig();
        }
        return yokaConfig;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public void setGoogleAppId(String googleAppId) {
        this.googleAppId = googleAppId;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public boolean isYoukeLoginOff() {
        return youkeLoginOff;
    }

    public void setYoukeLoginOff(boolean youkeLoginOff) {
        this.youkeLoginOff = youkeLoginOff;
    }

    public boolean isFacebookLoginOff() {
        return facebookLoginOff;
    }

    public void setFacebookLoginOff(boolean facebookLoginOff) {
        this.facebookLoginOff = facebookLoginOff;
    }

    public boolean isGoogleLoginOff() {
        return googleLoginOff;
    }

    public void setGoogleLoginOff(boolean googleLoginOff) {
        this.googleLoginOff = googleLoginOff;
    }

    public boolean isWechatLoginOff() {
        return wechatLoginOff;
    }

    public void setWechatLoginOff(boolean wechatLoginOff) {
        this.wechatLoginOff = wechatLoginOff;
    }

    public boolean isHideYoukeLogin() {
        return hideYoukeLogin;
    }

    /**
     * Setter for the hide flag. It has no set prefix, so it pairs with isHideYoukeLogin in name
     * only; the same holds for the other hide setters.
     */
    public void hideYoukeLogin(boolean hideYoukeLogin) {
        this.hideYoukeLogin = hideYoukeLogin;
    }

    public boolean isHideFacebookLogin() {
        return hideFacebookLogin;
    }

    public void hideFacebookLogin(boolean hideFacebookLogin) {
        this.hideFacebookLogin = hideFacebookLogin;
    }

    public boolean isHideGoogleLogin() {
        return hideGoogleLogin;
    }

    public void hideGoogleLogin(boolean hideGoogleLogin) {
        this.hideGoogleLogin = hideGoogleLogin;
    }

    public boolean isHideWechatLogin() {
        return hideWechatLogin;
    }

    public void hideWechatLogin(boolean hideWechatLogin) {
        this.hideWechatLogin = hideWechatLogin;
    }
}
