package com.obvivex.analyticshwsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's events (not fetched): each event is logged.
 */
public class AnalyticsEvent {
    private static final String TAG = "AnalyticsEvent";

    public static class UserInfo {
        private static UserInfo shared;
        public String userName;
        public int userLev;
        public String vipLev;

        public static synchronized UserInfo sharedUserInfo() {
            if (shared == null) {
                shared = new UserInfo();
            }
            return shared;
        }

        @Override
        public String toString() {
            return "userName = " + userName + " userLev = " + userLev + " vipLev = " + vipLev;
        }
    }

    public static class PurchaseInfo {
        public UserInfo user = new UserInfo();
        public int payPrice;
        public int currencyNum;
        public String orderId;
    }

    public static class TaskInfo {
        public UserInfo user = new UserInfo();
        public String taskName;
    }

    public static class ButtonInfo {
        public UserInfo user = new UserInfo();
        public String btnName;
        public String btnLocation;
    }

    public static class LoginInfo {
        public UserInfo user = new UserInfo();
    }

    public static void onPurchase(Context context, PurchaseInfo info) {
        Log.i(TAG, "onPurchase " + info.user + " payPrice = " + info.payPrice
                + " currencyNum = " + info.currencyNum + " orderId = " + info.orderId);
    }

    public static void gameTask(Context context, TaskInfo info) {
        Log.i(TAG, "gameTask " + info.user + " taskName = " + info.taskName);
    }

    public static void onBtnPress(Context context, ButtonInfo info) {
        Log.i(TAG, "onBtnPress " + info.user + " btnName = " + info.btnName + " btnLocation = " + info.btnLocation);
    }

    public static void updateUserInfo(UserInfo info) {
        Log.i(TAG, "updateUserInfo " + info);
    }

    public static void onRole(Context context, UserInfo info) {
        Log.i(TAG, "onRole " + info);
    }

    public static void onLogin(Context context, LoginInfo info) {
        Log.i(TAG, "onLogin " + info.user);
    }

    public static void logout(Context context, LoginInfo info) {
        Log.i(TAG, "logout " + info.user);
    }
}
