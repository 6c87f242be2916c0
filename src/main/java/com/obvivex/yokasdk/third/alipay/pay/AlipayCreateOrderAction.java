/*
 * Requests an order from the server, then runs the payment on a background thread and reports the
 * outcome on the main thread. onResponse stores the server order id in Variable and passes the
 * returned order string to pay, which posts the payment result string to mHandler; the handler
 * parses it with AlipayPayResult and calls the SDK pay callback. The network-response paths and
 * the payment result both signal the shared network listener so the loading view can close.
 */
package com.obvivex.yokasdk.third.alipay.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.listener.ListenerManager;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 创建支付宝充值的动作
 *
 */
public class AlipayCreateOrderAction extends BaseAction{

    private static final String TAG = AlipayCreateOrderAction.class.getSimpleName();
    public AlipayCreateOrderAction(Context mContext, int type) {
        super(mContext, type);
    }

    @Override
    public String getURL() {
        return Server.createOrder;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.printDebug(TAG, "response = " + response);
        try {
            JSONObject responseJsonObject = new JSONObject(response);
            // "data" is read before "code" is checked, so a response without it goes to the catch
            // branch even when code is non-zero.
            JSONObject responseJsonObjectData = responseJsonObject.getJSONObject("data");
            if(0 == responseJsonObject.getInt("code")){
                Variable.getInstance().setOrderId(responseJsonObjectData.getString("orderID"));
                String orderString = responseJsonObjectData.getString("appLink");
                pay(orderString);
                // Runs right after the payment thread starts, not when payment ends, so the
                // default listener closes the loading view while the payment is still in progress.
                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();

            }else{
                // On a non-zero code the server's message text is shown and failure is signalled.
                message = responseJsonObjectData.getString("message");
                ToastUtils.showToast(message);
                ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.printDebug(TAG, "onError:parse json error");
            ToastUtils.showToastErrorParseJson();
            ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
        }

    }

    @Override
    public void onError(String message, String code) {
        LogUtils.printDebug(TAG, "onError:message = " + message);
        ToastUtils.showToastErrorNetworkTimeout(code);
        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();
    }

    @Override
    public void onTimeOut() {
        // Reports a payment event with the values cached in Variable; price is turned into text by
        // concatenation, so a missing price becomes "null".
        YokaSdkEvent.pay(1, Variable.getInstance().getPayInfo().get("price") + "", Variable.getInstance().getAppOrderId(),Variable.getInstance().getPayInfo().get("anothersno"),Variable.getInstance().getPayInfo().get("extension"));

    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built from the main looper of the SDK activity, so that activity must exist when this action
     * is constructed; payment results are then handled on the main thread.
     */
    private Handler mHandler = new Handler(YokaSdk.getInstance().getActivity().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    LogUtils.printDebug(TAG, "result = " + msg.obj);
                    // msg.obj holds the raw string returned by PayTask.pay.
                    AlipayPayResult alipayPayResult = new AlipayPayResult((String) msg.obj);

                    String resultStatus = alipayPayResult.getResultStatus();
                    String result = alipayPayResult.getResult();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The keys match what PayInfo's constructor reads, so getOrderId and
                            // getAppOrderId return these values.
                            jsonObject.put("orderid", Variable.getInstance().getOrderId());
                            jsonObject.put("app_order_id", Variable.getInstance().getAppOrderId());
                            LogUtils.printDebug(TAG, "jsonObject = " + jsonObject.toString());
                            if (!YokaSdk.getInstance().isPayCallbackNull()) {
                                YokaSdk.getInstance().getPayCallback().onPaySuccess(0, new PayInfo(jsonObject));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Both non-9000 branches show a toast, then reach the same failure
                            // signal and callback below.
                            ToastUtils.showToast("\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d");

                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.showToast("\u652f\u4ed8\u5931\u8d25");
                        }
                        ListenerManager.getListenerManager().getNetworkActionListener().onNetworkResponseFail();

                        if (!YokaSdk.getInstance().isPayCallbackNull()) {
                            // Failure text joins status and result with a comma, so status "8000"
                            // with no result key gives "8000,null".
                            YokaSdk.getInstance().getPayCallback().onPayFail(0, resultStatus + "," + result);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    private void pay(final String orderString) {

        // PayTask.pay blocks until the payment finishes, so it runs on its own thread; the result
        // string travels back through mHandler tagged with SDK_PAY_FLAG.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(YokaSdk.getInstance().getActivity());
                String result = alipay.pay(orderString, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
