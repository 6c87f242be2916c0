/*
 * Drives the SDK's login flows through its real screens against a local test server that
 * TestSupport starts for each test. Each test opens the SDK window from a bare game activity,
 * types into and clicks views found by resource name, and waits for the callbacks recorded as
 * short strings in calls, so the asserts check both their order and their text. The login and bind
 * callbacks also check that the ticket they receive equals sdk.getTicket(). Helpers open the
 * activity started next, read toasts after idling the main looper, and read the "user_data"
 * preferences.
 */
package com.obvivex.yokasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.yokasdk.action.ActionService;
import com.obvivex.yokasdk.action.BaseAction;
import com.obvivex.yokasdk.activity.GuestPhoneBindActivity;
import com.obvivex.yokasdk.activity.SmsCodeActivity;
import com.obvivex.yokasdk.activity.WelcomeActivity;
import com.obvivex.yokasdk.activity.YokaHistoryLoginActivity;
import com.obvivex.yokasdk.activity.YokaLoginActivity;
import com.obvivex.yokasdk.activity.YokaRegisterActivity;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.data.PhoneBindInfo;
import com.obvivex.yokasdk.data.RegisterInfo;
import com.obvivex.yokasdk.listener.YokaLoginCallback;
import com.obvivex.yokasdk.listener.YokaPhoneBoundCallback;
import com.obvivex.yokasdk.listener.YokaRegisterCallback;
import com.obvivex.yokasdk.utils.LocalAccountUtils;
import com.obvivex.yokasdk.utils.ResUtils;
import com.priralio.zhijianshanhai.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class YokaSdkLoginTest {
    private static final String PHONE = "13800138000";
    /**
     * The list is synchronized because awaitCalls polls it while callbacks may add to it from
     * other threads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private StandInServer server;
    private Activity game;
    private YokaSdk sdk;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, which tearDown stops.
        server = TestSupport.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = YokaSdk.getInstance();
        sdk.setLoginCallback(new YokaLoginCallback() {
            public void onLoginSuccess(int type, LoginInfo info) {
                // Records "login <type> <ticket>", or "ticket not kept" when the ticket differs,
                // so tests check a prefix such as "login 3 ST-".
                calls.add("login " + type + " " + (info.getTicket().equals(sdk.getTicket()) ? info.getTicket() : "ticket not kept"));
            }

            public void onLoginFail(int type, String msg) {
                calls.add("fail " + type + " " + msg);
            }

            public void onLoginError(int type, String msg) {
                calls.add("error " + type + " " + msg);
            }

            public void onLoginViewClose() {
                calls.add("close");
            }
        });
        sdk.setRegisterCallback(new YokaRegisterCallback() {
            public void onRegisterSuccess(RegisterInfo info) {
                // A successful registration is expected to record "register 0".
                calls.add("register " + info.get("status"));
            }

            public void onRegisterFail(String msg) {
                calls.add("register fail " + msg);
            }

            public void onRegisterError(String msg) {
                calls.add("register error " + msg);
            }
        });
        sdk.setPhoneBoundCallback(new YokaPhoneBoundCallback() {
            public void onBindPhoneSuccess(PhoneBindInfo info) {
                // Records the bind flag, and appends a note when the ticket handed over is not the
                // SDK's current one.
                calls.add("bound " + info.get("mobileBindFlag") + (info.get("ticket").equals(sdk.getTicket()) ? "" : " ticket not kept"));
            }

            public void onBindPhoneFail(String msg) {
                calls.add("bound fail " + msg);
            }

            public void onBindPhoneViewClose() {
                calls.add("bound close");
            }
        });
        sdk.init(game, "1001", "1", "3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showYokaWindowWithoutSessionOpensWelcome() {
        sdk.showYokaWindow(game, "2");
        WelcomeActivity welcome = open(WelcomeActivity.class);
        assertEquals("2", sdk.getYokaContext().getAreaId());
        for (String id : new String[] {"sdk_welcome_edittext_phonenumber", "sdk_welcome_btn_next",
                "sdk_welcome_btn_guest_login", "sdk_welcome_btn_weixin_login", "sdk_welcome_btn_qq_login",
                "sdk_welcome_btn_yoka_login", "sdk_btn_close"}) {
            assertEquals(id, View.VISIBLE, view(welcome, id).getVisibility());
        }
        assertEquals(View.GONE, view(welcome, "sdk_btn_return").getVisibility());
        click(welcome, "sdk_btn_close");
        assertTrue(welcome.isFinishing());
        assertEquals("[close]", calls.toString());
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        sdk.showYokaWindow(game, "1");
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // The ten-digit number gets its toast with no wait, so it fails a check made before any
        // request.
        type(welcome, "sdk_welcome_edittext_phonenumber", "1380013800");
        click(welcome, "sdk_welcome_btn_next");
        assertEquals(str("sdk_error_phone_number"), toast());

        // This number passes the local check but the server refuses it; the test waits for the
        // button to become clickable again, then reads the server's message.
        type(welcome, "sdk_welcome_edittext_phonenumber", "23800138000");
        click(welcome, "sdk_welcome_btn_next");
        TestSupport.await(() -> view(welcome, "sdk_welcome_btn_next").isClickable());
        assertEquals("手机号码格式错误", toast());

        type(welcome, "sdk_welcome_edittext_phonenumber", PHONE);
        click(welcome, "sdk_welcome_btn_next");
        TestSupport.await(() -> welcome.isFinishing());
        assertEquals(str("sdk_send_smscode_success"), toast());
        SmsCodeActivity code = open(SmsCodeActivity.class);
        assertTrue(text(code, "sdk_code_send_to_phone").contains(PHONE));
        // Either 60S or 59S is accepted, depending on whether a tick has already passed.
        TestSupport.await(() -> text(code, "sdk_code_countdowns").matches("60S|59S"));
        assertEquals(View.GONE, view(code, "sdk_code_resend").getVisibility());
        assertEquals(View.GONE, view(code, "sdk_code_textview_no_smscode").getVisibility());

        // A code that is not all digits gives an error toast and clears the field.
        type(code, "sdk_code_edittext_smscode", "12345a");
        assertEquals(str("sdk_error_sms_code"), toast());
        assertEquals("", text(code, "sdk_code_edittext_smscode"));

        // 倒计时跳到最后一秒
        Field countdown = SmsCodeActivity.class.getDeclaredField("countdown");
        countdown.setAccessible(true);
        countdown.setInt(code, 0);
        TestSupport.await(() -> view(code, "sdk_code_resend").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(code, "sdk_code_countdowns").getVisibility());
        sdk.setPhoneCodeHintStr("请拨打客服电话");
        click(code, "sdk_code_textview_no_smscode");
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals("请拨打客服电话", text(tips, "sdk_no_smscode_tip"));
        click(tips, "sdk_no_smscode_button");
        assertFalse(tips.isShowing());

        // The count is taken before the click, so the wait detects the new toast instead of an
        // older one.
        int shown = ShadowToast.shownToastCount();
        click(code, "sdk_code_resend");
        TestSupport.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(str("sdk_send_smscode_success"), toast());
        assertEquals(View.GONE, view(code, "sdk_code_resend").getVisibility());
        assertEquals(View.VISIBLE, view(code, "sdk_code_countdowns").getVisibility());

        // 无网络时重新发送失败，之后输入的验证码照常登录并关闭页面
        countdown.setInt(code, 0);
        TestSupport.await(() -> view(code, "sdk_code_resend").getVisibility() == View.VISIBLE);
        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, NetworkUtils.isNetworkConnected returns false, so resend stops
        // with the no-network toast; restoring the network lets the login below go through.
        shadowOf(network).setActiveNetworkInfo(null);
        click(code, "sdk_code_resend");
        assertEquals(str("sdk_error_no_network"), toast());
        shadowOf(network).setActiveNetworkInfo(connected);

        // Typing the full code the server issued for PHONE starts the login with no button click.
        type(code, "sdk_code_edittext_smscode", server.smsCode(PHONE));
        awaitCalls(1);
        assertTrue(code.isFinishing());
        assertEquals(3, sdk.getLoginStatus());
        assertTrue(calls.get(0).startsWith("login 3 ST-"));
        // Idling shows the welcome toast, whose custom view has "%s" replaced by the phone number.
        ShadowLooper.idleMainLooper();
        TextView hello = ShadowToast.getLatestToast().getView().findViewById(ResUtils.getId(game, "sdk_welcome_toast_text"));
        assertEquals(str("sdk_welcome_to_the_game").replace("%s", PHONE), hello.getText().toString());
    }

    @Test
    public void guestLoginThenBindPhone() {
        // 服务器拒绝游客登录时，提示与回调给出失败原因
        ((BaseAction) ActionService.getAction(game, BaseAction.ACTION_ID_GUESTLOGIN))
                .onResponse("{\"return_code\":8,\"message\":\"refused\",\"data\":{\"failReason\":\"设备号为空\"}}");
        assertEquals("[fail 1 设备号为空]", calls.toString());
        assertEquals("设备号为空", toast());
        calls.clear();

        sdk.showYokaWindow(game, "1");
        WelcomeActivity welcome = open(WelcomeActivity.class);
        click(welcome, "sdk_welcome_btn_guest_login");
        awaitCalls(1);
        assertTrue(welcome.isFinishing());
        assertEquals(1, sdk.getLoginStatus());
        String guest = sdk.getYokaContext().getGuestAccount();
        // A guest login saves the guest account in preferences under "guest_account".
        assertEquals(guest, prefs("guest_account"));

        sdk.showYokaWindow(game, "1");
        Dialog remind = ShadowDialog.getLatestDialog();
        // Opening the window again as a guest shows a reminder dialog; continue logs in as the
        // guest again without binding, giving a second "login 1".
        click(remind, "sdk_bind_phone_button_continue");
        TestSupport.await(() -> calls.size() == 2 && !remind.isShowing());
        assertTrue(calls.get(1).startsWith("login 1 ST-"));

        sdk.showYokaWindow(game, "1");
        click(ShadowDialog.getLatestDialog(), "sdk_bind_phone_button_bind");
        GuestPhoneBindActivity bind = open(GuestPhoneBindActivity.class);
        assertTrue(text(bind, "sdk_bind_phone_desc").contains(guest));
        type(bind, "sdk_bind_phone_number", "23800138000");
        click(bind, "sdk_bind_phone_next");
        TestSupport.await(() -> view(bind, "sdk_bind_phone_next").isClickable());
        assertEquals("手机号码格式错误", toast());
        type(bind, "sdk_bind_phone_number", PHONE);
        click(bind, "sdk_bind_phone_next");
        TestSupport.await(() -> bind.isFinishing());
        SmsCodeActivity code = open(SmsCodeActivity.class);
        String good = server.smsCode(PHONE);
        // This picks a code that always differs from the right one: "000000", or "111111" when
        // "000000" is correct.
        type(code, "sdk_code_edittext_smscode", good.equals("000000") ? "111111" : "000000");
        awaitCalls(3);
        // A wrong code gives a bind failure and a toast and clears the field, while the screen
        // stays open.
        assertEquals("bound fail 验证码错误", calls.get(2));
        assertEquals("验证码错误", toast());
        assertEquals("", text(code, "sdk_code_edittext_smscode"));

        type(code, "sdk_code_edittext_smscode", good);
        awaitCalls(4);
        assertTrue(code.isFinishing());
        // After binding, the status becomes 3 and an auto-login key beginning with "AK-" is kept.
        assertEquals(3, sdk.getLoginStatus());
        assertEquals("bound 1", calls.get(3));
        assertTrue(sdk.getYokaContext().getAutoLoginSessionKey().startsWith("AK-"));
    }

    @Test
    public void accountLoginSavesHistory() {
        // Registration alone saves no history, so after logout with the phone entry hidden the
        // window opens the account login screen.
        register("player01", "secret1");
        sdk.logout();
        sdk.hidePhone(true);
        sdk.showYokaWindow(game, "1");
        YokaLoginActivity login = open(YokaLoginActivity.class);
        click(login, "sdk_yoka_login_login");
        assertEquals(str("sdk_error_username_empty"), toast());
        type(login, "sdk_yoka_login_username", "player01");
        click(login, "sdk_yoka_login_login");
        assertEquals(str("sdk_error_password_empty"), toast());
        type(login, "sdk_yoka_login_password", "wrong1");
        click(login, "sdk_yoka_login_login");
        awaitCalls(1);
        assertEquals("fail 2 密码错误", calls.get(0));
        assertEquals("密码错误", toast());
        // A wrong password gives "fail 2" and leaves the status at -1.
        assertEquals(-1, sdk.getLoginStatus());

        type(login, "sdk_yoka_login_password", "secret1");
        click(login, "sdk_yoka_login_login");
        awaitCalls(2);
        assertTrue(login.isFinishing());
        assertEquals(2, sdk.getLoginStatus());
        assertTrue(calls.get(1).startsWith("login 2 ST-"));
        // A successful login adds the name to the history. The stored map text does not contain
        // the typed password, yet getAccountP returns it.
        assertEquals("[player01]", LocalAccountUtils.getAccountList().toString());
        assertFalse(prefs("account_map").contains("secret1"));
        assertEquals("secret1", LocalAccountUtils.getAccountP("player01"));
    }

    @Test
    public void historyLoginPicksAndDeletesAccounts() {
        // Each account is registered, then logged in through the login screen so it enters the
        // history, then logged out.
        for (String name : new String[] {"alpha01", "bravo02"}) {
            register(name, "secret1");
            YokaLoginActivity login = Robolectric.buildActivity(YokaLoginActivity.class).setup().get();
            type(login, "sdk_yoka_login_username", name);
            type(login, "sdk_yoka_login_password", "secret1");
            click(login, "sdk_yoka_login_login");
            awaitCalls(1);
            sdk.logout();
            calls.clear();
        }
        sdk.hidePhone(true);
        sdk.showYokaWindow(game, "1");
        YokaHistoryLoginActivity history = open(YokaHistoryLoginActivity.class);
        // The most recently used account, bravo02, is shown first.
        assertEquals("bravo02", text(history, "sdk_history_login_account"));

        click(history, "sdk_history_login_account");
        PopupWindow dropDown = shadowOf(history.getApplication()).getLatestPopupWindow();
        assertTrue(dropDown.isShowing());
        ListView list = dropDown.getContentView().findViewById(ResUtils.getId(game, "sdk_dropdown_listview"));
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 holds alpha01 because the list puts the latest account first.
        list.performItemClick(null, 1, 1);
        assertFalse(dropDown.isShowing());
        assertEquals("alpha01", text(history, "sdk_history_login_account"));

        click(history, "sdk_history_login_account");
        // getView builds a fresh row for bravo02 to reach its delete button; deleting removes the
        // account from the history and from the preferences.
        View bravo = list.getAdapter().getView(0, null, list);
        assertTrue(bravo.findViewById(ResUtils.getId(game, "sdk_dropdown_item_delete")).performClick());
        assertEquals("[alpha01]", LocalAccountUtils.getAccountList().toString());
        assertFalse(prefs("account_map").contains("bravo02"));

        click(history, "sdk_history_login_login");
        awaitCalls(1);
        assertTrue(history.isFinishing());
        assertEquals(2, sdk.getLoginStatus());
        assertTrue(calls.get(0).startsWith("login 2 ST-"));
    }

    @Test
    public void registerLogsInByVKey() {
        sdk.showYokaWindow(game, "1");
        click(open(WelcomeActivity.class), "sdk_welcome_btn_yoka_login");
        click(open(YokaLoginActivity.class), "sdk_yoka_login_register_now");
        YokaRegisterActivity screen = open(YokaRegisterActivity.class);
        // Each row is a name, a password and the expected error string. Each row breaks exactly
        // one rule, in validation order; "secret_1" fails because underscores are allowed only in
        // names.
        String[][] bad = {{"", "secret1", "sdk_error_username_empty"}, {"abc", "secret1", "sdk_error_username_length"},
                {"1player", "secret1", "sdk_error_username_firstalphabet"},
                {"player-1", "secret1", "sdk_error_username_text"}, {"player01", "", "sdk_error_password_empty"},
                {"player01", "12345", "sdk_error_password_length"}, {"player01", "secret_1", "sdk_error_password_text"}};
        for (String[] c : bad) {
            type(screen, "sdk_register_username", c[0]);
            type(screen, "sdk_register_password", c[1]);
            click(screen, "sdk_register_register");
            assertEquals(str(c[2]), toast());
        }
        // The name still holds "player01" from the last row, so only the password needs fixing.
        type(screen, "sdk_register_password", "secret1");
        click(screen, "sdk_register_register");
        // Two calls arrive: the registration, then the automatic type-2 login.
        awaitCalls(2);
        assertTrue(screen.isFinishing());
        assertEquals(2, sdk.getLoginStatus());
        assertEquals("register 0", calls.get(0));
        assertTrue(calls.get(1).startsWith("login 2 ST-"));

        // Registering the same name again is refused by the server; the screen stays open with its
        // button re-enabled.
        YokaRegisterActivity again = Robolectric.buildActivity(YokaRegisterActivity.class).setup().get();
        type(again, "sdk_register_username", "player01");
        type(again, "sdk_register_password", "secret2");
        click(again, "sdk_register_register");
        awaitCalls(3);
        assertEquals("register fail 用户名已被注册", calls.get(2));
        assertEquals("用户名已被注册", toast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void forgetPasswordOpensTheWebPage() {
        sdk.hidePhone(true);
        sdk.showYokaWindow(game, "1");
        click(open(YokaLoginActivity.class), "sdk_yoka_login_forget_password");
        // Forgetting the password opens a browser view intent for the findPwdByOtherWay URL.
        Intent browse = TestSupport.nextStarted(game);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Server.findPwdByOtherWay, browse.getDataString());
    }

    @Test
    public void qqLoginAndRefusal() {
        sdk.showYokaWindow(game, "1");
        WelcomeActivity welcome = open(WelcomeActivity.class);
        click(welcome, "sdk_welcome_btn_qq_login");
        Intent ask = shadowOf(welcome).getNextStartedActivityForResult().intent;
        // QQ login starts an activity for result with this action; the test feeds results back
        // through receiveResult.
        assertEquals("com.tencent.tauth.action.LOGIN", ask.getAction());
        shadowOf(welcome).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra("error_code", -6).putExtra("error_msg", "denied"));
        assertEquals("授权出错！", toast());
        assertEquals("[error 5 qq login error]", calls.toString());
        assertTrue(view(welcome, "sdk_welcome_btn_qq_login").isClickable());

        click(welcome, "sdk_welcome_btn_qq_login");
        ask = shadowOf(welcome).getNextStartedActivityForResult().intent;
        // A result with openid and token extras logs in as type 5.
        shadowOf(welcome).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("openid", "OPENID01")
                .putExtra("access_token", "TOKEN01").putExtra("expires_in", "7776000"));
        awaitCalls(2);
        assertTrue(welcome.isFinishing());
        assertEquals(5, sdk.getLoginStatus());
        assertTrue(calls.get(1).startsWith("login 5 ST-"));
    }

    @Test
    public void wechatLoginThroughEntryScreen() {
        sdk.setWechatAppId("wx1001");
        sdk.showYokaWindow(game, "1");
        WelcomeActivity welcome = open(WelcomeActivity.class);
        click(welcome, "sdk_welcome_btn_weixin_login");
        Intent answer = TestSupport.nextStarted(game);
        // The request returns an intent to WXEntryActivity carrying the SDK's state, and the
        // WeChat button stays disabled while it waits.
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("yoka_sdk_wechat_login", answer.getStringExtra("wx_state"));
        assertFalse(view(welcome, "sdk_welcome_btn_weixin_login").isClickable());

        // A non-zero error extra takes the error branch, which re-enables the button and leaves
        // the status at -1.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(answer).putExtra("wx_err_code", -4)).setup();
        assertTrue(view(welcome, "sdk_welcome_btn_weixin_login").isClickable());
        assertEquals(-1, sdk.getLoginStatus());

        // The plain answer takes the success branch and logs in as type 4.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        awaitCalls(1);
        assertTrue(welcome.isFinishing());
        assertEquals(4, sdk.getLoginStatus());
        assertTrue(calls.get(0).startsWith("login 4 ST-"));
    }

    @Test
    public void autoLoginWithSavedKey() {
        // Registering leaves a saved auto-login key, so the window logs in as type 0 and starts no
        // screen.
        register("player01", "secret1");
        sdk.showYokaWindow(game, "1");
        awaitCalls(1);
        assertTrue(calls.get(0).startsWith("login 0 ST-"));
        assertEquals(0, sdk.getLoginStatus());
        ShadowLooper.idleMainLooper();
        assertNull(TestSupport.nextStarted(game));

        // A key the server treats as expired gives "fail 0" and a toast, sets the status to -1,
        // and then opens the welcome screen.
        sdk.setSndaId("10001", "AK-expired");
        sdk.showYokaWindow(game, "1");
        awaitCalls(2);
        assertEquals("fail 0 登录已过期，请重新登录", calls.get(1));
        assertEquals("登录已过期，请重新登录", toast());
        assertEquals(-1, sdk.getLoginStatus());
        open(WelcomeActivity.class);
    }

    @Test
    public void logoutTicketAndSwitches() {
        // hideWelcomeToast suppresses the welcome toast, so no toast is counted after the login.
        sdk.hideWelcomeToast(true);
        register("player01", "secret1");
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(sdk.getTicket().startsWith("ST-"));
        assertEquals("yokasdk", sdk.getSdkType());
        sdk.setYmn(true);
        assertEquals("ymnsdk", sdk.getSdkType());

        // Logout clears the status and the ticket and empties the saved auto-login key.
        assertTrue(sdk.logout());
        assertEquals(-1, sdk.getLoginStatus());
        assertNull(sdk.getTicket());
        assertEquals("", prefs("auto_login_session_key"));
        sdk.showYokaWindow(game, "1");
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // The login-off switches keep the buttons visible but make each click toast a tip, and the
        // screen stays open.
        sdk.setYoukeLoginOff(true);
        sdk.setQQLoginOff(true);
        sdk.setWeixinLoginOff(true);
        sdk.setYokaLoginOff(true);
        String[][] off = {{"sdk_welcome_btn_guest_login", "sdk_tips_guest_login_off"},
                {"sdk_welcome_btn_qq_login", "sdk_tips_qq_login_off"},
                {"sdk_welcome_btn_weixin_login", "sdk_tips_wechat_login_off"},
                {"sdk_welcome_btn_yoka_login", "sdk_tips_yoka_login_off"}};
        for (String[] c : off) {
            click(welcome, c[0]);
            assertEquals(str(c[1]), toast());
        }
        assertFalse(welcome.isFinishing());

        sdk.hidePhone(true);
        sdk.hideYouke(true);
        sdk.hideQQ(true);
        sdk.hideWeixin(true);
        sdk.hideYoka(true);
        // A new screen is built so the hide settings take effect when it is created: the phone
        // field and the next button become INVISIBLE, and the other entries become GONE.
        WelcomeActivity hidden = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.INVISIBLE, view(hidden, "sdk_welcome_edittext_phonenumber").getVisibility());
        assertEquals(View.INVISIBLE, view(hidden, "sdk_welcome_btn_next").getVisibility());
        for (String[] c : off) {
            assertEquals(View.GONE, view(hidden, c[0]).getVisibility());
        }
    }

    // 经注册界面建一个账号，注册后以vKey登录
    private void register(String name, String password) {
        YokaRegisterActivity screen = Robolectric.buildActivity(YokaRegisterActivity.class).setup().get();
        type(screen, "sdk_register_username", name);
        type(screen, "sdk_register_password", password);
        click(screen, "sdk_register_register");
        // The helper waits for both the registration and the login, then clears calls so the test
        // starts from an empty list.
        awaitCalls(2);
        calls.clear();
    }

    private void awaitCalls(int n) {
        // The wait needs an exact count, so an extra callback would make it time out instead of
        // passing.
        TestSupport.await(() -> calls.size() == n);
    }

    private <T extends Activity> T open(Class<T> cls) {
        // Idling first lets pending activity starts run; the intent that was started is then used
        // to build the screen, so its extras reach it.
        ShadowLooper.idleMainLooper();
        Intent intent = TestSupport.nextStarted(game);
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // 屏幕或对话框里按名字找控件
    private View view(Object screen, String id) {
        int res = ResUtils.getId(game, id);
        // Dialog and Activity share no type that declares findViewById, hence the branch.
        return screen instanceof Dialog ? ((Dialog) screen).findViewById(res) : ((Activity) screen).findViewById(res);
    }

    private String text(Object screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private void type(Object screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    private void click(Object screen, String id) {
        // performClick returns false when the view has no click listener, so the assert, with the
        // id as its message, catches an unwired view.
        assertTrue(id, view(screen, id).performClick());
    }

    private String prefs(String key) {
        // A missing key reads as "", which the logout test compares against.
        return game.getSharedPreferences("user_data", Context.MODE_PRIVATE).getString(key, "");
    }

    private String str(String name) {
        return game.getString(ResUtils.getStringId(game, name));
    }

    private static String toast() {
        // Idling first shows toasts posted to the main looper before the latest one is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }
}
