/*
 * Shows the login window and turns each click into a login attempt. onClick dispatches on the
 * view's tag: an entry whose "off" flag is set only shows a toast, guest and WeChat fire their SDK
 * events straight away, while Facebook and Google first go through the provider's own screen and
 * come back through onActivityResult. Requests that go to the network show Loading first; this
 * activity is registered as the NetworkActionListener, whose callbacks close Loading and, on
 * success, the window. Cancel, error and close are passed to the SDK's login callback only when
 * one is set.
 */
package com.obvivex.yokahwsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.obvivex.yokahwsdk.YokaHWConfig;
import com.obvivex.yokahwsdk.YokaHWSdk;
import com.obvivex.yokahwsdk.YokaHWSdkEvent;
import com.obvivex.yokahwsdk.data.Dimen;
import com.obvivex.yokahwsdk.listener.ListenerManager;
import com.obvivex.yokahwsdk.listener.NetworkActionListener;
import com.obvivex.yokahwsdk.utils.ResUtils;
import com.obvivex.yokahwsdk.utils.ToastUtils;
import com.obvivex.yokahwsdk.view.Loading;

import java.util.Arrays;

/**
 * The login window, built in code with the sizes of Dimen. Each entry's view carries a tag:
 * "close", "facebook", "google", "wechat", "guest". Login types: 1 Facebook, 2 Google, 3 WeChat,
 * 4 guest.
 */
public class LoginActivity extends Activity implements NetworkActionListener, View.OnClickListener {

    // Google登录的请求码
    public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 9001;

    /**
     * Created in onCreate and used by onActivityResult for every request code other than the
     * Google one.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the dialog style covers the content built below.
        setTheme(ResUtils.getStyleId(this, "sdk_dialog_activity"));
        // Touching outside does not finish the window; it closes only through close(), which also
        // reports onLoginViewClose.
        setFinishOnTouchOutside(false);
        // The content is given the Dimen window size in pixels, with the floats cut down to ints.
        setContentView(createWindow(), new ViewGroup.LayoutParams((int) Dimen.loginWindowWidth, (int) Dimen.loginWindowHeight));
        // 网络请求结果回到本界面
        ListenerManager.getListenerManager().setNetworkActionListener(this);

        callbackManager = CallbackManager.Factory.create();
        // The Facebook login manager is shared, so each new LoginActivity registers its own
        // callback with the callbackManager created just above.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Loading stays up until one of the NetworkActionListener callbacks closes it.
                Loading.showLoading(LoginActivity.this);
                YokaHWSdkEvent.facebookLogin(result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                loginCancel(1);
            }

            @Override
            public void onError(FacebookException error) {
                loginError(1, error.getMessage());
            }
        });
    }

    /**
     * Lays out the close mark at the top right, then the logo, the title, the row of provider
     * entries, and the guest entry at the bottom, on a white background with rounded corners.
     */
    private View createWindow() {
        RelativeLayout root = new RelativeLayout(this);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(Dimen.iconTextSpace);
        root.setBackground(background);

        TextView close = newText("\u00d7", Dimen.textSize28, Color.GRAY);
        close.setTag("close");
        // Horizontal padding widens the area that can be tapped around the close mark.
        close.setPadding((int) Dimen.iconTextSpace, 0, (int) Dimen.iconTextSpace, 0);
        close.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(close, params);

        ImageView logo = new ImageView(this);
        // A solid rounded block fills the logo slot.
        logo.setImageDrawable(newBlock(0xFFFF8C00));
        params = new RelativeLayout.LayoutParams((int) Dimen.logoWidth, (int) Dimen.logoHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (int) Dimen.logoToTop;
        root.addView(logo, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (int) Dimen.loginTextToTop;
        root.addView(newText("Login", Dimen.textSize28, Color.BLACK), params);

        YokaHWConfig config = YokaHWConfig.getInstance();
        LinearLayout icons = new LinearLayout(this);
        // The row's order is fixed as Facebook, Google, WeChat; since the row is centred, the
        // entries left visible stay centred when some are hidden.
        icons.addView(newEntry("facebook", "Facebook", 0xFF3B5998, config.isHideFacebookLogin()));
        icons.addView(newEntry("google", "Google", 0xFFDB4437, config.isHideGoogleLogin()));
        icons.addView(newEntry("wechat", "WeChat", 0xFF07C160, config.isHideWechatLogin()));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (int) Dimen.iconToTop;
        root.addView(icons, params);

        TextView guest = newText("Guest Login", Dimen.textSize28, Color.GRAY);
        guest.setTag("guest");
        guest.setOnClickListener(this);
        // Hiding guest login uses its own flag, separate from the three provider flags.
        guest.setVisibility(config.isHideYoukeLogin() ? View.GONE : View.VISIBLE);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Anchored to the bottom edge, so the guest entry keeps its distance from the bottom
        // whatever the window height.
        params.bottomMargin = (int) Dimen.guestTextToBottom;
        root.addView(guest, params);
        return root;
    }

    /**
     * 图标加文字，左右各留半个间距，隐藏时不占位置
     */
    private View newEntry(String tag, String caption, int color, boolean hide) {
        LinearLayout entry = new LinearLayout(this);
        entry.setOrientation(LinearLayout.VERTICAL);
        entry.setGravity(Gravity.CENTER_HORIZONTAL);
        entry.setTag(tag);
        entry.setOnClickListener(this);
        entry.setVisibility(hide ? View.GONE : View.VISIBLE);
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(newBlock(color));
        entry.addView(icon, new LinearLayout.LayoutParams((int) Dimen.iconWidth, (int) Dimen.iconHeight));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) Dimen.iconTextSpace;
        entry.addView(newText(caption, Dimen.textSize24, Color.DKGRAY), params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Two visible neighbours end up a full iconSpace apart, e.g. with iconSpace 40 each side
        // gets 20 and the gap is 20 + 20 = 40.
        params.leftMargin = (int) (Dimen.iconSpace / 2);
        params.rightMargin = (int) (Dimen.iconSpace / 2);
        entry.setLayoutParams(params);
        return entry;
    }

    private TextView newText(String text, float size, int color) {
        TextView textView = new TextView(this);
        textView.setText(text);
        // COMPLEX_UNIT_PX makes the Dimen sizes raw pixels, not scaled sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setTextColor(color);
        return textView;
    }

    // 纯色占位图标
    private GradientDrawable newBlock(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(Dimen.iconTextSpace);
        return drawable;
    }

    @Override
    public void onClick(View v) {
        YokaHWConfig config = YokaHWConfig.getInstance();
        // Every view that has this listener carries a String tag; a tag that matches no branch
        // does nothing.
        String tag = (String) v.getTag();
        if ("close".equals(tag)) {
            close();
        } else if ("guest".equals(tag)) {
            // The "off" flags are separate from the "hide" flags: an entry that is shown but
            // switched off gives a toast instead of starting a login.
            if (config.isYoukeLoginOff()) {
                showOffTip("Guest");
            } else {
                Loading.showLoading(this);
                // The result arrives through onNetworkResponseSuccess or onNetworkResponseFail.
                YokaHWSdkEvent.guestLogin();
            }
        } else if ("facebook".equals(tag)) {
            if (config.isFacebookLoginOff()) {
                showOffTip("Facebook");
            } else {
                // 结果经 onActivityResult 交给 callbackManager
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
            }
        } else if ("google".equals(tag)) {
            if (config.isGoogleLoginOff()) {
                showOffTip("Google");
            } else {
                // Asks for a server auth code tied to the configured Google app id;
                // onActivityResult reads that code from the account.
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(config.getGoogleAppId())
                        .build();
                // The request code lets onActivityResult tell this result apart from Facebook's.
                startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_IN);
            }
        } else if ("wechat".equals(tag)) {
            if (config.isWechatLoginOff()) {
                showOffTip("WeChat");
            } else {
                // 微信的回应由 wxapi 界面交给 YokaHWSdkEvent.loginByWechat
                Loading.showLoading(this);
                YokaHWSdkEvent.wechatLogin(this);
            }
        }
    }

    private void showOffTip(String name) {
        ToastUtils.showToast(name + " login is not available");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in did not succeed; otherwise the server
                // auth code goes to googleLogin.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                Loading.showLoading(this);
                YokaHWSdkEvent.googleLogin(account.getServerAuthCode());
            } catch (ApiException e) {
                // A cancelled sign-in is reported as a cancel of type 2; every other failure as an
                // error of type 2 with the exception's message.
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    loginCancel(2);
                } else {
                    loginError(2, e.getMessage());
                }
            }
        } else {
            // Any request code other than the Google one is handed to the Facebook
            // callbackManager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loginCancel(int type) {
        // With no login callback set, the cancel is dropped.
        if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
            YokaHWSdk.getInstance().getLoginCallback().onLoginCancel(type);
        }
    }

    private void loginError(int type, String message) {
        if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
            YokaHWSdk.getInstance().getLoginCallback().onLoginError(type, message);
        }
    }

    /**
     * Finishes first, then reports onLoginViewClose if a login callback is set; the back button
     * goes through this same path.
     */
    private void close() {
        finish();
        if (!YokaHWSdk.getInstance().isLoginCallbackNull()) {
            YokaHWSdk.getInstance().getLoginCallback().onLoginViewClose();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    // 以下回调可能来自请求线程，切回主线程
    @Override
    public void onNetworkResponseSuccess() {
        // On success Loading and the window both close; the login result itself is reported
        // elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Loading.closeLoading();
                finish();
            }
        });
    }

    @Override
    public void onNetworkResponseFail() {
        // On failure only Loading closes and the window stays open for another try.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Loading.closeLoading();
            }
        });
    }

    @Override
    public void noNetwork() {
        // Having no network is handled exactly like a failed response.
        onNetworkResponseFail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes Loading in case the window goes away while a request is still running, e.g. after
        // back is pressed.
        Loading.closeLoading();
    }
}
