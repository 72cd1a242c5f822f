/*
 * Drives the login screen under Robolectric through the H5Game harness. Its fake backend holds
 * accounts, sessions and sent codes, and its server log records each request. A new launched game
 * is made before every test and closed after it, so no account or login carries over. Steps type
 * and click on views, then wait for the asynchronous server reply with waitUntil, or idle the
 * clock for countdowns. Checks read toasts, view visibility, backend records and the SDK's user
 * token.
 */
package com.belnemex.gamesdk.activity;

import static com.belnemex.h5game.H5Game.click;
import static com.belnemex.h5game.H5Game.text;
import static com.belnemex.h5game.H5Game.toast;
import static com.belnemex.h5game.H5Game.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.dialog.ZtRegisterSucDialog;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.h5game.H5Game;
import com.belnemex.mobile.demo.R;
import com.belnemex.mobile.demo.testing.BelnemexBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login, registration and password recovery on the login screen the game opens. */
@RunWith(RobolectricTestRunner.class)
public class ZtLoginActivityTest {
    private H5Game game;

    @Before
    public void setUp() throws Exception {
        game = H5Game.launched();
    }

    @After
    public void tearDown() {
        game.close();
    }

    /**
     * Checks the token for null first, so it can be polled before any login finishes; true only
     * once the token's user matches.
     */
    private boolean loggedIn(String uname) {
        return ZTSDK.getInstance().getUToken() != null && uname.equals(ZTSDK.getInstance().getUToken().getUsername());
    }

    @Test
    public void accountLoginShowsFloatIconAndLoadsTheGamePage() throws Exception {
        BelnemexBackend.Account alice = game.backend.register("alice", "pw1");
        ZtLoginActivity la = game.openLogin();
        // An empty username is refused on the spot, so the toast is read without waiting for the
        // server.
        type(la, R.id.et_username, "");
        click(la, R.id.tv_login);
        assertEquals("账号密码不可为空", toast());
        type(la, R.id.et_username, "alice");
        type(la, R.id.et_password, "bad");
        click(la, R.id.tv_login);
        // A wrong password needs the server's answer, so the test waits for the toast, and the
        // screen must stay open.
        game.waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(la.isFinishing());

        type(la, R.id.et_password, "pw1");
        click(la, R.id.tv_login);
        game.waitUntil(() -> loggedIn("alice"));
        Uri page = Uri.parse(game.gameUrl());
        // Clearing the query compares only the page address; the uid, name and app id are then
        // read from its parameters.
        assertEquals("https://www.belnemex.example/h5/login_skip.php", page.buildUpon().clearQuery().toString());
        assertEquals(alice.uid, page.getQueryParameter("uid"));
        assertEquals("alice", page.getQueryParameter("uname"));
        assertEquals("2001", page.getQueryParameter("appid"));
        // The session id in the page must map to alice on the backend, which shows the page
        // received a live session.
        assertEquals("alice", game.backend.sessions.get(page.getQueryParameter("sessionid")));
        assertTrue(la.isFinishing());
        assertTrue(H5Game.floatView().isShowing());
        assertEquals(View.GONE, game.main.findViewById(com.belnemex.h5game.R.id.background).getVisibility());
        // Counts requests that carry a password field but are not HTTPS POSTs; zero means the
        // password went out only that way.
        assertEquals(0, game.server.requests.stream().filter(r -> r.contains("pwd=") && !r.startsWith("POST https://")).count());
    }

    @Test
    public void autoLoginCountsDownAndSwitchAccountStopsIt() throws Exception {
        game.backend.register("alice", "pw1");
        game.loginAs("alice", "pw1");
        // Launching again after a login makes the next login screen offer an automatic login.
        game.launch(); // the game starts again
        ZtLoginActivity la = game.openLogin();
        assertEquals("欢迎回来,自动登录中，点击切换账号(3)", text(la, R.id.tvAutoLogin));
        // Tapping the countdown text cancels it. Idling 4 seconds passes the 3-second mark, yet
        // the server still counts only the login from loginAs.
        click(la, R.id.tvAutoLogin);
        game.idle(4000);
        assertEquals(View.VISIBLE, la.findViewById(R.id.ll_main).getVisibility());
        assertEquals(1, game.server.count("do=login"));

        game.launch();
        ZtLoginActivity again = game.openLogin();
        // Without a tap, 3 idle seconds let the countdown finish and log in again, bringing the
        // count to 2.
        game.idle(3000);
        game.waitUntil(again::isFinishing);
        assertEquals(2, game.server.count("do=login"));
    }

    @Test
    public void oneKeyRegistrationFillsTheFieldsThenRegistersAndLogsIn() throws Exception {
        ZtLoginActivity la = game.openLogin();
        // A fresh screen pre-fills a generated username beginning with bx, which the backend does
        // not have yet.
        String uname = text(la, R.id.et_username);
        assertTrue(uname.startsWith("bx"));
        assertEquals(View.VISIBLE, la.findViewById(R.id.tv_reg_tip).getVisibility());
        assertFalse(game.backend.accounts.containsKey(uname));
        // Pressing login with that name registers it first and then logs in, storing the
        // pre-filled password.
        click(la, R.id.tv_login);
        game.waitUntil(() -> loggedIn(uname));
        assertEquals(text(la, R.id.et_password), game.backend.accounts.get(uname).pwd);
    }

    @Test
    public void registerShowsTheAccountAndCountsDownIntoTheGame() throws Exception {
        ZtLoginActivity la = game.openLogin();
        click(la, R.id.ll_to_accountreg);
        // The register panel refuses empty fields before any request is sent.
        click(la, R.id.tv_account_reg);
        assertEquals("账号密码不可为空", toast());
        type(la, R.id.et_account_name, "carol");
        type(la, R.id.et_account_password, "pw3");
        click(la, R.id.tv_account_reg);
        game.waitUntil(() -> loggedIn("carol"));
        // After registering, the success panel shows the new name and password with a 3-second
        // countdown, and the screen closes only when the countdown ends.
        assertEquals(View.VISIBLE, la.findViewById(R.id.ll_reg_succ).getVisibility());
        assertEquals("carol", text(la, R.id.belnemex_tv_account));
        assertEquals("pw3", text(la, R.id.belnemex_tv_password));
        assertEquals("进入游戏（3）", text(la, R.id.tv_regsucc_ok));
        assertFalse(la.isFinishing());
        game.idle(3000);
        assertTrue(la.isFinishing());
        assertEquals("pw3", game.backend.accounts.get("carol").pwd);
    }

    @Test
    public void phoneLoginWithTheCodeSentMakesAnAccountAndShowsIt() throws Exception {
        ZtLoginActivity la = game.openLogin();
        click(la, R.id.ll_to_phone);
        type(la, R.id.et_phonereg_phone, "13800000001");
        click(la, R.id.tv_phone_reg);
        assertEquals("手机号或验证码为空", toast());
        click(la, R.id.tv_phonereg_getcode);
        game.waitUntil(() -> "验证码已发送".equals(toast()));
        // A wrong code is refused by the server and leaves no token set.
        type(la, R.id.et_phonereg_code, "0");
        click(la, R.id.tv_phone_reg);
        game.waitUntil(() -> "验证码错误".equals(toast()));
        assertNull(ZTSDK.getInstance().getUToken());

        click(la, R.id.tv_phonereg_getcode);
        game.waitUntil(() -> "验证码已发送".equals(toast()));
        // The real code is read from the backend's record for that phone number.
        type(la, R.id.et_phonereg_code, game.backend.codes.get("13800000001"));
        click(la, R.id.tv_phone_reg);
        // A phone login creates an account named m followed by the number.
        game.waitUntil(() -> loggedIn("m13800000001"));
        // The success dialog is found by its empty tag, and the test waits for its view before
        // reading from it.
        ZtRegisterSucDialog shown = (ZtRegisterSucDialog) la.getFragmentManager().findFragmentByTag("");
        game.waitUntil(() -> shown.getView() != null);
        assertEquals(game.backend.accounts.get("m13800000001").pwd, ((android.widget.TextView) shown.getView()
                .findViewById(R.id.belnemex_tv_password)).getText().toString());
        game.idle(4000);
        assertTrue(la.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetInThreeStepsThenUsed() throws Exception {
        // bob gets a phone number so the reset can send a code to it.
        game.backend.register("bob", "old").phone = "13900000002";
        ZtLoginActivity la = game.openLogin();
        type(la, R.id.et_username, "bob");
        click(la, R.id.tv_to_forget);
        assertEquals(View.VISIBLE, la.findViewById(R.id.ll_forget_password).getVisibility());
        type(la, R.id.et_forget_username, "bob");
        type(la, R.id.et_forget_phone, "13900000002");
        click(la, R.id.te_forget_ok);
        // Confirming before requesting a code is refused without a request.
        assertEquals("请先获取验证码", toast());
        click(la, R.id.tv_forget_getcode);
        // The wait needs both the backend code and the toast, so the code exists before it is
        // read.
        game.waitUntil(() -> game.backend.codes.containsKey("13900000002") && "验证码已发送".equals(toast()));
        type(la, R.id.et_forget_code, game.backend.codes.get("13900000002"));
        click(la, R.id.te_forget_ok);
        // A correct code opens the second panel, where the two passwords must match before the
        // reset is accepted.
        game.waitUntil(() -> la.findViewById(R.id.ll_reset_pwd2).getVisibility() == View.VISIBLE);
        type(la, R.id.et_resetpwd_pwd1, "new1");
        type(la, R.id.et_resetpwd_pwd2, "new2");
        click(la, R.id.tv_resetpwd_ok);
        assertEquals("两次输入密码不一致", toast());
        type(la, R.id.et_resetpwd_pwd2, "new1");
        click(la, R.id.tv_resetpwd_ok);
        // Success returns to the main panel, and the backend stores the new password.
        game.waitUntil(() -> la.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals("new1", game.backend.accounts.get("bob").pwd);

        // Logging in with the new password proves the reset took effect.
        type(la, R.id.et_username, "bob");
        type(la, R.id.et_password, "new1");
        click(la, R.id.tv_login);
        game.waitUntil(() -> loggedIn("bob"));
    }

    @Test
    public void historyListsAccountsLastOneFirstAndPicksOne() throws Exception {
        game.backend.register("alice", "pw1");
        game.backend.register("bob", "pw2");
        game.loginAs("alice", "pw1");
        game.jsLogout();
        game.loginAs("bob", "pw2");
        game.jsLogout();
        // Logging alice in twice still gives one entry per account, so the list holds 2 accounts,
        // with the latest, alice, first and marked selected.
        game.loginAs("alice", "pw1");
        game.jsLogout();
        ZtLoginActivity la = game.openLogin();
        click(la, R.id.iv_more_account);
        ListView list = la.findViewById(R.id.mListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("alice", ((android.widget.TextView) first.findViewById(R.id.belnemex_history_account)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.belnemex_account_is_select).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.belnemex_account_is_select).getVisibility());
        // Clicking the second row's name fills both fields with bob's saved details and hides the
        // list.
        second.findViewById(R.id.belnemex_history_account).performClick();
        assertEquals("bob", text(la, R.id.et_username));
        assertEquals("pw2", text(la, R.id.et_password));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void accountThatMustVerifyIsRemindedAndVerifiesItsIdCard() throws Exception {
        // The backend flags dave as needing identity verification, which brings up the reminder
        // dialog after login.
        game.backend.register("dave", "pw4").mustVerify = true;
        game.loginAs("dave", "pw4");
        game.dialog("请玩家尽快实名注册").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = game.started(ZtSDKUIActivity.class);
        // The verification screen is started with the init_fragment extra set to 7; a 0 would mean
        // the extra is missing.
        assertEquals(7, intent.getIntExtra("init_fragment", 0));
        ZtSDKUIActivity ui = org.robolectric.Robolectric.buildActivity(ZtSDKUIActivity.class, intent).setup().get();
        game.waitUntil(() -> ui.findViewById(R.id.belnemex_realname_edit) != null);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.ivClose).getVisibility());
        type(ui, R.id.belnemex_realname_edit, "张三");
        // A 17-digit number is refused locally with the 18-digit message, and only the 18-digit
        // one is sent.
        type(ui, R.id.belnemex_idCard, "11010119900101123");
        click(ui, R.id.belnemex_tv_ok);
        assertEquals("请输入18位身份证号码", toast());
        type(ui, R.id.belnemex_idCard, "110101199001011234");
        click(ui, R.id.belnemex_tv_ok);
        // Waits until the session's fcm flag turns to 1, then checks the backend record as well.
        game.waitUntil(() -> "1".equals(ZtBaseInfo.gSessionObj.getFcm()));
        assertEquals("1", game.backend.accounts.get("dave").fcm);
        assertTrue(ui.isFinishing());
    }
}
