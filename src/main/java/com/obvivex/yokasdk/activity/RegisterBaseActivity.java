/*
 * Base screen for a username and password form; subclasses supply both hints, the button text and
 * what the button does. onCreate finds the two fields, gives each a left icon sized from the
 * shared player-icon dimensions and routes button clicks to clickButton. The base class does no
 * validation or network work itself, so each subclass owns reading the fields and sending any
 * request.
 */
package com.obvivex.yokasdk.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.obvivex.yokasdk.utils.ResUtils;

/**
 * 账号注册activity的基类
 * 
 * 
 */
public abstract class RegisterBaseActivity extends BaseActivity {

    /** 执行注册操作的按钮 */
    Button btn_register;

    /** 账号输入框 */
    EditText et_userName;

    /** 密码输入框 */
    EditText et_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same dimension resources as the phone-binding screen, so icons on both screens match
        // in size.
        int icon_width = (int) getResources().getDimension(ResUtils.getDimenId(this, "sdk_image_playericon_width"));
        int icon_height = (int) getResources().getDimension(ResUtils.getDimenId(this, "sdk_image_playericon_height"));

        // 初始化输入框
        et_userName = (EditText) findViewById(ResUtils.getId(this, "sdk_register_username"));
        et_userName.setHint(getUsernameHint());
        Drawable icon_username = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_icon_player"));
        // Bounds must be set before setCompoundDrawables, which otherwise draws the icon with zero
        // size.
        icon_username.setBounds(0, 0, icon_width, icon_height);// 必须加上这句
        et_userName.setCompoundDrawables(icon_username, null, null, null);

        et_password = (EditText) findViewById(ResUtils.getId(this, "sdk_register_password"));
        et_password.setHint(getPasswordHint());
        Drawable icon_password = ContextCompat.getDrawable(this, ResUtils.getDrawableId(this, "sdk_icon_code"));
        icon_password.setBounds(0, 0, icon_width, icon_height);// 必须加上这句
        et_password.setCompoundDrawables(icon_password, null, null, null);

        // 初始化按钮
        btn_register = (Button) findViewById(ResUtils.getId(this, "sdk_register_register"));
        // The abstract getters run during onCreate, so subclasses must return their texts without
        // relying on state set later in their own onCreate.
        btn_register.setText(getButtonText());
        btn_register.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                clickButton();
            }
        });
    }

    /**
     * 设置组件布局
     * 
     * @return 组件布局
     */
    public int getLayoutResource() {
        // Subclasses share this one layout, which must contain the username, password and register
        // ids looked up in onCreate.
        return ResUtils.getLayoutId(this, "sdk_activity_register_base");
    }

    /**
     * 获取密码提示语
     * 
     * @return 密码提示语
     */
    public abstract String getPasswordHint();

    /**
     * 获取用户名提示语
     * 
     * @return 用户名提示语
     */
    public abstract String getUsernameHint();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /** 设置注册按钮点击后的行为 */
    public abstract void clickButton();

    /**
     * 获取注册按钮的文本
     * 
     * @return 按钮文本
     */
    public abstract String getButtonText();
}
