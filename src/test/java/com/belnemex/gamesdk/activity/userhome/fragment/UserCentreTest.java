/*
 * Drives the user centre through the float icon's popup menu, on a launched game with one
 * registered, logged-in account. Each test opens a screen with centre(), taps and types through
 * H5Game's static helpers, and waits on the main looper until the SDK's network replies have
 * landed. It then asserts on screen text, the backend's records, the shared session in ZtBaseInfo,
 * or the latest toast or popup.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import static com.belnemex.h5game.H5Game.click;
import static com.belnemex.h5game.H5Game.text;
import static com.belnemex.h5game.H5Game.toast;
import static com.belnemex.h5game.H5Game.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.activity.ZtLoginActivity;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.activity.ZtWebViewActivity;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.h5game.H5Game;
import com.belnemex.mobile.demo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user centre the float icon opens: account, password, phone, real name, gifts, service, news, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * A new H5Game is built for every test in setUp and closed in tearDown, so no server or
     * session carries over between tests.
     */
    private H5Game game;

    /**
     * Every test starts logged in: loginAs returns only once the SDK holds a token for this user
     * and the page has loaded its login_skip URL.
     */
    @Before
    public void setUp() throws Exception {
        game = H5Game.launched();
        game.backend.register("alice", "pw1");
        game.loginAs("alice", "pw1");
    }

    /**
     * H5Game.close shuts the server, so the next test's setUp can start its own.
     */
    @After
    public void tearDown() {
        game.close();
    }

    /** taps the float icon, then the menu item (0 account, 1 gifts, 2 service, 3 news) */
    private ZtSDKUIActivity centre(int item) {
        // The latest popup window is the float view at this point; its child 0 is the icon that
        // opens the menu, and child 1 holds the menu items in order.
        ViewGroup root = (ViewGroup) H5Game.floatView().getContentView();
        root.getChildAt(0).performClick();
        ((ViewGroup) root.getChildAt(1)).getChildAt(item).performClick();
        // open() skips any other activities started earlier and builds the ZtSDKUIActivity from
        // the intent the menu tap started; idle(0) then runs the tasks already due, so the
        // fragment's views exist before the caller reads them.
        ZtSDKUIActivity ui = game.open(ZtSDKUIActivity.class).get();
        game.idle(0);
        return ui;
    }

    @Test
    public void changedPasswordIsKeptForTheNextAutoLogin() throws Exception {
        ZtSDKUIActivity ui = centre(0);
        assertEquals("用户名：alice", text(ui, R.id.tvUserName));
        click(ui, R.id.belnemex_tv_change_password);
        game.idle(0);
        // The wrong old password goes first, so the error toast is checked before the successful
        // change; the new and confirm fields keep "pw2" for the second try.
        type(ui, R.id.belnemex_changepwd_old_pwd, "wrong");
        type(ui, R.id.belnemex_changepwd_new_pwd, "pw2");
        type(ui, R.id.belnemex_changepwd_confirm_pwd, "pw2");
        click(ui, R.id.belnemex_tv_ok);
        game.waitUntil(() -> "旧密码错误".equals(toast()));
        type(ui, R.id.belnemex_changepwd_old_pwd, "pw1");
        click(ui, R.id.belnemex_tv_ok);
        // The exit item is back once the change has succeeded and the account home is shown again.
        game.waitUntil(() -> ui.findViewById(R.id.belnemex_tv_exit) != null);
        assertEquals("pw2", game.backend.accounts.get("alice").pwd);

        // Relaunching builds a new MainActivity over the same server and backend, so the saved
        // account is what the automatic login uses.
        game.launch(); // the game starts again and logs in by itself with the saved account
        ZtLoginActivity la = game.openLogin();
        // The three idle seconds give the automatic login its delay; the count of 2 is the login
        // made in setUp plus this automatic one, with nothing typed.
        game.idle(3000);
        game.waitUntil(la::isFinishing);
        assertEquals(2, game.server.count("do=login"));
    }

    @Test
    public void accountHomeBindsThePhoneAndVerifiesTheRealName() throws Exception {
        ZtSDKUIActivity ui = centre(0);
        click(ui, R.id.belnemex_tv_bindphone);
        game.idle(0);
        type(ui, R.id.belnemex_bindingphone_phone_edit, "13700000003");
        click(ui, R.id.belnemex_bindingphone_phone_Btn);
        // The backend keeps each code it sends under the phone number, so the test reads the code
        // back from there and types it in.
        game.waitUntil(() -> game.backend.codes.containsKey("13700000003"));
        type(ui, R.id.belnemex_bindingphone_code_edit, game.backend.codes.get("13700000003"));
        click(ui, R.id.belnemex_bindingphone_code_btn);
        // The session's bind flag turns "1" only after the server accepts the code; the label is
        // read after one more idle so the account home has redrawn.
        game.waitUntil(() -> "1".equals(ZtBaseInfo.gSessionObj.getBindPhone()));
        assertEquals("13700000003", game.backend.accounts.get("alice").phone);
        game.idle(0);
        assertEquals("绑定手机（已绑定）", text(ui, R.id.belnemex_tv_bindphone));

        click(ui, R.id.belnemex_tv_id_card);
        game.idle(0);
        // The back arrow must show on the real-name screen.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.ivBack).getVisibility());
        type(ui, R.id.belnemex_realname_edit, "李四");
        type(ui, R.id.belnemex_idCard, "110101199001011234");
        click(ui, R.id.belnemex_tv_ok);
        // The id-card item is missing while the real-name form is up, so the wait checks that it
        // is back before it reads its label.
        game.waitUntil(() -> ui.findViewById(R.id.belnemex_tv_id_card) != null
                && "实名认证（已认证）".equals(text(ui, R.id.belnemex_tv_id_card)));
        assertEquals("1", game.backend.accounts.get("alice").fcm);
    }

    @Test
    public void claimedTabOpensTheGiftTappedAndItsCode() throws Exception {
        ZtSDKUIActivity ui = centre(1);
        game.waitUntil(() -> ((ListView) ui.findViewById(R.id.belnemex_listview_fragment_gift)).getAdapter() != null);
        ListView list = ui.findViewById(R.id.belnemex_listview_fragment_gift);
        // The list has three gifts; position 1 is the one later shown with the name VIP礼包, and its
        // claim is stored under "alice/2".
        assertEquals(3, list.getAdapter().getCount());
        View vip = list.getAdapter().getView(1, null, list);
        vip.findViewById(R.id.belnemex_btn_getgift).performClick();
        game.waitUntil(() -> game.backend.claimed.containsKey("alice/2"));
        String code = game.backend.claimed.get("alice/2");
        // floatView() returns the latest popup, which after the claim is the gift-code popup, not
        // the float icon.
        PopupWindow pop = H5Game.floatView();
        game.waitUntil(() -> code.equals(((TextView) pop.getContentView().findViewById(R.id.belnemex_tv_giftcode)).getText().toString()));
        pop.getContentView().findViewById(R.id.belnemex_getgiftcode_copy).performClick();
        assertEquals("复制成功！", toast());

        click(ui, R.id.belnemex_rbtn_gift_alreadygift);
        // The claimed tab lists only the one gift claimed above, so position 0 opens its detail
        // page.
        game.waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        game.idle(0);
        assertEquals("VIP礼包", text(ui, R.id.belnemex_tv_gift_name_detail));
        click(ui, R.id.belnemex_btn_lookforgamecode);
        // The code shown again from the detail page must equal the one handed out at claim time.
        assertEquals(code, ((TextView) H5Game.floatView().getContentView().findViewById(R.id.belnemex_tv_giftcode)).getText().toString());
    }

    @Test
    public void serviceShowsTheContactsAndOpensTheOnlinePage() throws Exception {
        ZtSDKUIActivity ui = centre(2);
        // The service page's text arrives from the server, so the test waits for it before reading
        // the phone and QQ lines.
        game.waitUntil(() -> text(ui, R.id.textView).contains("belnemex_game"));
        assertEquals("电话：400-000-0000", text(ui, R.id.tvKefuPhone));
        assertEquals("  QQ ：100200300", text(ui, R.id.tvKefuQQ));
        click(ui, R.id.tvOnline);
        Intent page = game.started(ZtWebViewActivity.class);
        assertEquals("http://www.belnemex.example/kf?name=H5Gamealice", page.getStringExtra("url"));
        // The contact data must be fetched from the server exactly once.
        assertEquals(1, game.server.count("GET https://www.belnemex.example/api/kf.php"));
    }

    @Test
    public void accountHomeOpensWhileNoSessionIsSet() throws Exception {
        // With no session object the account home must still open, and the title falls back to 账户.
        ZtBaseInfo.gSessionObj = null;
        ZtSDKUIActivity ui = centre(0);
        assertEquals("账户", text(ui, R.id.tvUserName));
    }

    @Test
    public void newsIsShownAndMarkedRead() throws Exception {
        // Launch fetches the news; its id turns "1" only once the reply has arrived, so the menu
        // is not opened before that.
        game.waitUntil(() -> "1".equals(Constants.NEWS_ID));
        ZtSDKUIActivity ui = centre(3);
        assertEquals("开服公告", text(ui, R.id.tvUserName));
        assertEquals("新服今日开启，详见官网", text(ui, R.id.belnemex_news_tips));
        click(ui, R.id.belnemex_tv_ok);
        game.waitUntil(ui::isFinishing);
        // Confirming marks news 1 as read for this user on the server and empties the news content
        // kept in Constants.
        assertTrue(game.backend.newsRead.get("1").contains("alice"));
        assertEquals("", Constants.NEWS_CONTENT);
    }

    @Test
    public void logoutFromTheAccountHomeOpensLoginAgain() throws Exception {
        ZtSDKUIActivity ui = centre(0);
        click(ui, R.id.belnemex_tv_exit);
        // Logout is complete when the SDK token is gone and the game page has loaded
        // background.html; then the centre is finishing, the server holds no session, and the
        // login screen has been started again.
        game.waitUntil(() -> ZTSDK.getInstance().getUToken() == null && game.gameUrl().endsWith("background.html"));
        assertTrue(ui.isFinishing());
        assertTrue(game.backend.sessions.isEmpty());
        assertNotNull(game.started(ZtLoginActivity.class));
    }
}
