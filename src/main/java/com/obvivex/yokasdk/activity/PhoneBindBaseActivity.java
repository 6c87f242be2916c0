/*
 * Screen for entering an 11-digit phone number and requesting an SMS code for it; subclasses
 * supply only the description HTML and the button text. onCreate wires the phone field, button and
 * description, and a click goes to clickNext, which lets only a valid number reach next(). next()
 * disables the button, shows the loading, stores the number on the shared Account singleton, fires
 * the guest-activation send-code event and records the number as action params in Variable. The
 * network callbacks then finish the flow: success opens SmsCodeActivity when the shared SMS code
 * type is 2 or 3, and failure or no network re-enables the button.
 */
package com.obvivex.yokasdk.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Account;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.utils.ResUtils;
import com.obvivex.yokasdk.utils.SystemUtils;
import com.obvivex.yokasdk.utils.ToastUtils;
import com.obvivex.yokasdk.utils.Utils;
import com.obvivex.yokasdk.view.Loading;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户手机绑定activity的基类
 * 
 */
public abstract class PhoneBindBaseActivity extends BaseActivity {

    /** 输入手机号的输入框 */
    EditText phoneNum;

    /** 绑定手机的按钮 */
    Button next;

    /** 提示文本 */
    TextView description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // btn_return comes from BaseActivity and is hidden on every phone-binding screen.
        btn_return.setVisibility(View.GONE);

        // The icon size comes from dimension resources, cast to whole pixels.
        int playericon_width = (int) getResources().getDimension(ResUtils.getDimenId(this, "sdk_image_playericon_width"));
        int playericon_height = (int) getResources().getDimension(ResUtils.getDimenId(this, "sdk_image_playericon_height"));

        // 初始化输入框
        phoneNum = (EditText) findViewById(ResUtils.getId(this, "sdk_bind_phone_number"));
        Drawable icon_phonenum = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_icon_phonenum"));
        // setCompoundDrawables draws with the drawable's own bounds, so without them the icon
        // would have no size.
        icon_phonenum.setBounds(0, 0, playericon_width, playericon_height);// 必须加上这句
        phoneNum.setCompoundDrawables(icon_phonenum, null, null, null);

        // 初始化按钮
        next = (Button) findViewById(ResUtils.getId(this, "sdk_bind_phone_next"));
        // getButtonText runs from inside onCreate, so a subclass must be able to answer before its
        // own onCreate goes past super.
        next.setText(getButtonText());
        next.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                clickNext();
            }
        });

        // 初始化提示
        description = (TextView) findViewById(ResUtils.getId(this, "sdk_bind_phone_desc"));
        // The single-argument Html.fromHtml is deprecated from API 24, and FROM_HTML_MODE_LEGACY
        // parses the text the same way it does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(Html.fromHtml(getDescText(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            description.setText(Html.fromHtml(getDescText()));
        }
    }

    @Override
    public int getLayoutResource() {
        return ResUtils.getLayoutId(this, "sdk_activity_bind_phone_base");
    }

    /**
     * 提交请求
     */
    public void next() {
        // The button stays unclickable until reset() after a failure, so repeated taps can't send
        // several requests; on success the screen finishes instead.
        next.setClickable(false);
        Loading.showLoginLoading(this);

        // 隐藏键盘
        SystemUtils.hideKeyboard(this, getCurrentFocus());

        // SmsCodeActivity reads this stored number to show where the code went and to resend or
        // submit it.
        Account.getInstance().setUsername(phoneNum.getText().toString());
        YokaSdkEvent.sendSmsCodeOfGuestActivate(Account.getInstance().getUsername());

        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNum", Account.getInstance().getUsername());
        Variable.getInstance().setActionParams(params);

    }

    /**
     * 验证手机号执行绑定操作
     */
    public void clickNext() {
        String userPhoneNum = phoneNum.getText().toString();
        // The number must be non-empty, numeric and pass the 11-length check; for example
        // "1380013800" has 10 digits, fails, and only the error toast is shown.
        if (!Utils.isNullOrEmpty(userPhoneNum) && Utils.isNumber(userPhoneNum) && Utils.isLength(userPhoneNum, 11)) {

            // 验证通过,进行请求
            next();
        } else {

            // 验证不通过
            ToastUtils.showToastErrorPhoneNumber();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only SMS code types 2 and 3 lead to the code page; for any other type the loading still
     * closes and the screen still finishes.
     */
    @Override
    public void onNetworkResponseSuccess() {
        // 如果是游客激活那么跳转到验证码的页面
        if (Variable.getInstance().getSmsCodeType() == 2
                || Variable.getInstance().getSmsCodeType() == 3) {
            ToastUtils.showToast(getResources().getString(ResUtils.getStringId(PhoneBindBaseActivity.this, "sdk_send_smscode_success")));
            Intent intent = new Intent(PhoneBindBaseActivity.this, SmsCodeActivity.class);
            startActivity(intent);
        }

        Loading.closeLoading();
        finish();
    }

    @Override
    public void onNetworkResponseFail() {
        reset();
    }

    @Override
    public void noNetwork() {
        reset();
    }

    /**
     * Undoes next(): the button takes taps again and the loading closes, while the typed number
     * stays in the field.
     */
    private void reset() {
        next.setClickable(true);
        Loading.closeLoading();
    }

    /** 用于设置提示的文本 */
    public abstract String getDescText();

    /** 用于设置按钮的文本 */
    public abstract String getButtonText();
}
