package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Alipay SDK's pay task. The answer is unpaid (6001, user cancelled); only a
 * test's own setNextPaid() makes the next answer paid (9000).
 */
public class PayTask {
    private static final String TAG = "PayTask";
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** test only: the next pay answer is paid */
    public static synchronized void setNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takeNextPaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        Log.i(TAG, "pay orderInfo = " + orderInfo + " showLoading = " + showLoading);
        String answer;
        if (takeNextPaid()) {
            answer = "resultStatus={9000};result={" + orderInfo + "};memo={处理成功}";
        } else {
            answer = "resultStatus={6001};result={};memo={用户中途取消}";
        }
        Log.i(TAG, "pay answer = " + answer);
        return answer;
    }
}
