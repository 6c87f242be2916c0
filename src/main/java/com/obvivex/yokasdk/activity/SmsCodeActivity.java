/*
 * Six-digit SMS code page shared by phone login (code type 1) and guest activation (types 2 and
 * 3), with the type read from the Variable singleton. An EditText receives the typing; each change
 * copies it into smscode and redraws six underline views and six digit TextViews, and once six or
 * more characters are present the code is checked and submitted through YokaSdkEvent with matching
 * action params. A Timer counts down from 60 on opening and after each resend, and when it passes
 * zero the resend and "no code" links appear. isResent tells the success callback whether a reply
 * belongs to a resend (toast only) or to the code submission (reset the type to 0 and finish).
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaConfig;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.utils.ResUtils;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.obvivex.yokasdk.utils.Utils;
import com.obvivex.yokasdk.view.Loading;
import com.obvivex.yokasdk.view.NoCodeDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class SmsCodeActivity extends BaseActivity {

    /** 购买、登录激活 倒计时秒数 */
    final static int COUNTDOWN = 60;
    /**
     * Null while no countdown runs; set again by showCountdown and cleared when the countdown ends
     * or the page is destroyed.
     */
    Timer mTimer;
    CountdownTask countdownTask;

    /**
     * Seconds left; changed only inside the Runnable posted to the UI thread.
     */
    int countdown;

    /** 用户输入的验证码 */
    private String smscode = "";

    /**
     * The only field that takes input; the digit views just mirror its text.
     */
    private EditText edittext;

    /** 6个格子 */
    private Vector<View> vector_inputLine;

    /** 用于展示验证码的text */
    private Vector<TextView> vector_inputNumber;

    /** 倒计时的Text */
    private TextView tv_countdown;

    /** 重新发送验证码 */
    private TextView tv_resend;

    /** 没有收到验证码标记 */
    private TextView tv_no_smscode;

    /** 是否为重新发送验证码的请求 */
    private boolean isResent;

    /**
     * The underline and digit vectors are built before the text watcher is attached, because the
     * watcher redraws them on every change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化横线
        initInputLine();

        // 初始化数字显示区域
        initInputNumber();

        // 获取输入的验证码
        initEditText();

        // 发送给号码的文本
        initSentTo();

        // 发送验证码倒计时
        initCountdown();

        // 初始化重新获取验证码
        initResend();

        // 初始化未收到验证码
        initNoSmsCode();

    }

    @Override
    public int getLayoutResource() {
        return ResUtils.getLayoutId(this, "sdk_activity_code");
    }

    /**
     * Goes back to the screen of the current flow: type 1 opens WelcomeActivity, 2 opens
     * GuestPhoneBindActivity, 3 opens GuestPayPhoneBindActivity; the type is then reset to 0 so a
     * later screen does not see this flow.
     */
    @Override
    protected void clickCloseButton() {
        if (Variable.getInstance().getSmsCodeType() == 1) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        } else if (Variable.getInstance().getSmsCodeType() == 2) {
            Intent intent = new Intent(this, GuestPhoneBindActivity.class);
            startActivity(intent);
        } else if (Variable.getInstance().getSmsCodeType() == 3) {
            Intent intent = new Intent(this, GuestPayPhoneBindActivity.class);
            startActivity(intent);
        }
        Variable.getInstance().setSmsCodeType(0);
        finish();
    }

    @Override
    protected void clickReturnButton() {
        clickCloseButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkResponseSuccess() {
        Loading.closeLoading();
        // 重新发送验证码的响应
        if (isResent) {
            isResent = false;
            ToastUtils.showToast(getResources().getString(ResUtils.getStringId(SmsCodeActivity.this, "sdk_send_smscode_success")));
            return;
        }
        Variable.getInstance().setSmsCodeType(0);
        finish();
    }

    @Override
    public void onNetworkResponseFail() {
        // A failed resend is no longer waited for, so a later code reply finishes the page.
        isResent = false;
        Loading.closeLoading();
        // Clearing touches views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 请求后台接口有响应但是接口返回失败
                clearSmsCode();
            }
        });
    }

    @Override
    public void noNetwork() {
        // With no network the typed code is kept, the loading closes and a resend that was not
        // sent is no longer waited for.
        isResent = false;
        Loading.closeLoading();
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时停止倒计时
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    // ----------------- 控件初始化开始 -------------------------

    private void initSentTo() {
        TextView tv_phone_num = (TextView) findViewById(ResUtils.getId(this, "sdk_code_send_to_phone"));
        String send_to = getString(ResUtils.getStringId(this, "sdk_send_to"));
        // Each literal %s in the template is replaced with the stored phone number; replaceAll
        // reads its first argument as a regex, and %s has no special characters in one.
        send_to = send_to.replaceAll("%s", Account.getInstance().getUsername());
        tv_phone_num.setText(send_to);
    }

    // 初始化倒计时Text
    private void initCountdown() {
        tv_countdown = (TextView) findViewById(ResUtils.getId(this, "sdk_code_countdowns"));
        showCountdown();
    }

    /**
     * Resets to 60 seconds and schedules CountdownTask on a new Timer, first at once and then
     * every 1000 ms, so "60S" shows straight away.
     */
    private void showCountdown() {
        tv_countdown.setVisibility(View.VISIBLE);

        // 设置倒计时
        countdown = COUNTDOWN;
        mTimer = new Timer();
        countdownTask = new CountdownTask();
        mTimer.schedule(countdownTask, 0, 1000);
    }

    private void hideCountdown() {
        if (tv_countdown != null) {
            tv_countdown.setVisibility(View.GONE);
        }
    }

    private void initResend() {
        tv_resend = (TextView) findViewById(ResUtils.getId(this, "sdk_code_resend"));
        tv_resend.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                clickResend();
            }
        });
        hideResend();
    }

    private void showResend() {
        if (tv_resend != null) {
            tv_resend.setVisibility(View.VISIBLE);
        }
    }

    private void hideResend() {
        if (tv_resend != null) {
            tv_resend.setVisibility(View.GONE);
        }
    }

    // 初始化未收到验证码
    private void initNoSmsCode() {
        tv_no_smscode = (TextView) findViewById(ResUtils.getId(this, "sdk_code_textview_no_smscode"));
        tv_no_smscode.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 使用Dialog
                new NoCodeDialog.Builder(SmsCodeActivity.this).setMessage(YokaConfig.getInstance().getPhoneCodeHintStr())
                        .createDialog(SmsCodeActivity.this).show();
            }
        });
        hideNoSmsCode();
    }

    private void showNoSmsCode() {
        if (tv_no_smscode != null) {
            tv_no_smscode.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoSmsCode() {
        if (tv_no_smscode != null) {
            tv_no_smscode.setVisibility(View.GONE);
        }
    }

    // 初始化横线
    private void initInputLine() {
        vector_inputLine = new Vector<>();
        for (int index = 0; index < 6; index++) {
            // Views are found by suffix, sdk_code_input_line0 to sdk_code_input_line5, so the
            // layout needs all six ids.
            vector_inputLine.add(findViewById(ResUtils.getId(this, "sdk_code_input_line" + index)));
        }
    }

    // 更新横线的状态
    private void updateInputLine() {
        for (int index = 0; index < 6; index++) {
            // For example, with smscode "123" underlines 0 to 2 are hidden and 3 to 5 stay
            // visible.
            if (index < smscode.length()) {

                // 已有数字的位置隐藏横线
                vector_inputLine.get(index).setVisibility(View.INVISIBLE);
            } else {
                vector_inputLine.get(index).setVisibility(View.VISIBLE);
            }
        }
    }

    // 初始化数字显示TextView
    private void initInputNumber() {
        vector_inputNumber = new Vector<TextView>();
        for (int index = 0; index < 6; index++) {
            vector_inputNumber.add((TextView) findViewById(ResUtils.getId(this, "sdk_code_input_number" + index)));
        }

        // Every digit view starts hidden, since no code has been typed yet.
        for (int index = 0; index < 6; index++) {
            vector_inputNumber.get(index).setVisibility(View.INVISIBLE);
        }
    }

    // 清空数字缓存区
    private void clearSmsCode() {
        // Emptying the field already runs the watcher with empty text; the next lines set the same
        // empty state directly.
        edittext.setText("");
        smscode = "";
        updateInputLine();
        updateInputNumber();
    }

    // 更新数字Text
    private void updateInputNumber() {
        for (int index = 0; index < 6; index++) {
            // Only the first six characters are drawn, because the loop stops at index 5.
            if (index < smscode.length()) {
                vector_inputNumber.get(index).setVisibility(View.VISIBLE);
                vector_inputNumber.get(index).setText(String.valueOf(smscode.charAt(index)));
            } else {
                vector_inputNumber.get(index).setVisibility(View.INVISIBLE);
            }
        }
    }

    // 初始化获取用户输入的验证码的EditText
    private void initEditText() {
        edittext = (EditText) findViewById(ResUtils.getId(this, "sdk_code_edittext_smscode"));
        edittext.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                smscode = s.toString();
                updateInputLine();
                updateInputNumber();
                // The check runs on every text change, so any change that leaves at least six
                // characters submits the code.
                if (smscode.length() >= 6) {

                    // 先判断是不是数字
                    if (!Utils.isNumber(smscode)) {

                        // 当前是非数字,清空重新输入
                        clearSmsCode();
                        ToastUtils.showToastErrorSmsCode();
                        return;
                    }

                    Loading.showLoginLoading(SmsCodeActivity.this);
                    // Type 1 logs in with the phone number, code and stored check-code session
                    // key; types 2 and 3 activate the guest with the code and stored guId.
                    if (Variable.getInstance().getSmsCodeType() == 1) {

                        // 请求服务器的接口
                        YokaSdkEvent.phoneLogin(Account.getInstance().getUsername(), smscode, Variable.getInstance()
                                .getCheckCodeSessionKey());

                        // 拓展参数
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("phoneNum", Account.getInstance().getUsername());
                        params.put("smsCode", smscode);
                        params.put("checkCodeSessionKey", Variable.getInstance().getCheckCodeSessionKey());
                        Variable.getInstance().setActionParams(params);
                    } else if (Variable.getInstance().getSmsCodeType() == 2
                            || Variable.getInstance().getSmsCodeType() == 3) {

                        // 游客激活
                        YokaSdkEvent.guestActivate(smscode, Variable.getInstance().getGuId());

                        // 拓展参数
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("code", smscode);
                        params.put("guid", Variable.getInstance().getGuId());
                        Variable.getInstance().setActionParams(params);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // ----------------- 控件初始化结束 -------------------------

    /**
     * 重新发送验证码action
     */
    private void clickResend() {
        // Set before the request goes out, so its success reply takes the toast branch instead of
        // finishing the page.
        isResent = true;
        // 设置倒计时
        showCountdown();

        // 取消重新发送验证码按钮显示
        hideResend();

        // 取消未收到验证码标签显示
        hideNoSmsCode();

        // 清空数据
        clearSmsCode();
        // The resend uses the send-code event of the current flow: phone login for type 1, guest
        // activation for types 2 and 3.
        if (Variable.getInstance().getSmsCodeType() == 1) {
            YokaSdkEvent.sendSmsCodeOfPhoneLogin(Account.getInstance().getUsername());
        } else if (Variable.getInstance().getSmsCodeType() == 2
                || Variable.getInstance().getSmsCodeType() == 3) {
            YokaSdkEvent.sendSmsCodeOfGuestActivate(Account.getInstance().getUsername());
        }

        // 拓展参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNum", Account.getInstance().getUsername());
        Variable.getInstance().setActionParams(params);
    }

    /**
     * Runs on the Timer thread and posts all its work to the UI thread, where the views and
     * countdown are touched.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 更新倒计时数字
                    tv_countdown.setText(countdown + "S");
                    countdown--;

                    // 倒计时结束
                    if (countdown < 0) {

                        // 隐藏倒计时
                        hideCountdown();

                        // 显示重新发送验证码按钮
                        showResend();

                        // 显示未收到验证码标签
                        showNoSmsCode();

                        // 清除计时器线程
                        if (mTimer != null) {
                            // The Timer is cancelled, purged and nulled, and the task cancelled,
                            // so the next resend starts a fresh Timer through showCountdown.
                            mTimer.cancel();
                            mTimer.purge();
                            mTimer = null;
                        }
                        if (countdownTask != null) {
                            countdownTask.cancel();
                            countdownTask = null;
                        }

                    }
                }
            });
        }
    }

}
