/*
 * Tests the H5 app's own work on top of the SDK: startup and init, the notice shown before login,
 * logout called from the page, role data sent from the page, the exit confirmation and lifecycle
 * forwarding. Each test builds its own H5Game, launches or logs in as it needs, drives the page
 * through its JavaScript bridge or the activity, and checks the backend, SDK state, logs and
 * started activities.
 */
package com.belnemex.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.gamesdk.activity.ZtGameNotifyActivity;
import com.belnemex.gamesdk.activity.ZtLoginActivity;
import com.belnemex.mobile.ZtAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The H5 app's own jobs: start, notice, logout from the page, role data, exit and lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every test assigns this before it runs anything, since tearDown closes its server
     * unconditionally.
     */
    private H5Game game;

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void startInitsTheSdkOpensLoginAndTheCoverOpensItAgain() throws Exception {
        // The activity is built here instead of through launch(), so the init log can be checked
        // before any time passes.
        game = new H5Game();
        game.main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(H5Game.logged("belnemex", "init success"));
        View cover = game.main.findViewById(R.id.background);
        // After one second the login screen has been started; the cover stays visible under it,
        // and tapping the cover starts login again.
        game.idle(1000);
        assertNotNull(game.started(ZtLoginActivity.class));
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        assertNotNull(game.started(ZtLoginActivity.class));
    }

    @Test
    public void noticeShowsBeforeLoginAndClosingItOpensLogin() throws Exception {
        game = new H5Game();
        // The notice image is set before launch, so the game shows the notice screen first instead
        // of going straight to login.
        game.backend.noticeImage = "http://www.belnemex.example/notice.png";
        game.launch();
        ZtGameNotifyActivity notice = game.open(ZtGameNotifyActivity.class).get();
        assertEquals(game.backend.noticeImage, notice.getIntent().getStringExtra("address"));
        // Child 1 of the notice's inner frame is the view that closes it; closing finishes the
        // notice and starts login.
        ViewGroup frame = (ViewGroup) ((ViewGroup) notice.findViewById(com.belnemex.mobile.demo.R.id.belnemex_img_gamenotife)).getChildAt(0);
        frame.getChildAt(1).performClick();
        assertTrue(notice.isFinishing());
        assertNotNull(game.started(ZtLoginActivity.class));
    }

    @Test
    public void logoutFromThePageEvenWithALapsedSessionShowsTheCoverAndOpensLoginAgain() throws Exception {
        game = H5Game.launched();
        game.backend.register("alice", "pw1");
        game.loginAs("alice", "pw1");
        // The first logout goes through with a valid session and must clear the token, the
        // server's sessions, and bring back the cover.
        game.js().logout();
        game.waitUntil(() -> game.gameUrl().endsWith("background.html"));
        assertNull(ZTSDK.getInstance().getUToken());
        assertTrue(game.backend.sessions.isEmpty());
        assertEquals(View.VISIBLE, game.main.findViewById(R.id.background).getVisibility());
        // login opens again; the server then forgets the session: the player is logged out all the same
        game.loginAs("alice", "pw1");
        // Clearing the backend's sessions makes the server no longer know the token, yet the
        // logout must still finish and show the expired-login toast.
        game.backend.sessions.clear();
        game.jsLogout();
        assertEquals("登录已失效，请重新登录", H5Game.toast());
        assertNotNull(game.started(ZtLoginActivity.class));
    }

    @Test
    public void roleDataFromThePageIsReportedAndABadNumberIsRefused() throws Exception {
        game = H5Game.launched();
        game.backend.register("alice", "pw1");
        game.loginAs("alice", "pw1");
        // The first call's data type "abc" is not a number and must be refused; the second, with
        // "2", must be reported.
        game.js().submitExtendData("abc", "1", "s1", "hero", "10", "r1", "100", "1700000000", "g1", "guild", "2", "boss",
                "999", "3", "mage", "m", "4", "archmage", "5", "6", "elder");
        game.js().submitExtendData("2", "1", "s1", "hero", "10", "r1", "100", "1700000000", "g1", "guild", "2", "boss",
                "999", "3", "mage", "m", "4", "archmage", "5", "6", "elder");
        game.waitUntil(() -> !game.backend.roleReports.isEmpty());
        // The extra 100 ms lets any late report arrive, so a size of 1 proves the first call sent
        // nothing.
        game.idle(100);
        assertEquals(1, game.backend.roleReports.size());
        Map<String, String> report = game.backend.roleReports.get(0);
        assertEquals("2", report.get("dataType"));
        assertEquals("hero", report.get("roleName"));
        assertEquals("999", report.get("power"));
        assertEquals("elder", report.get("guildrolename"));
        // The report also carries the logged-in user's name, taken from the SDK rather than the
        // page.
        assertEquals("alice", report.get("uname"));
    }

    @Test
    public void backKeyAsksBeforeExitAndOkEndsTheGame() throws Exception {
        game = H5Game.launched();
        game.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key must raise the exit question with a cancel button; dismissing it leaves the
        // game running.
        AlertDialog confirm = game.dialog("确定要退出游戏吗");
        assertNotNull(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        confirm.dismiss();
        // OK ends the process in MainActivity's callback, so it is checked with a callback of the test's own
        boolean[] exited = {false};
        // A plain Activity is used as host so that the SDK callback registered next is the test's
        // and not MainActivity's.
        Activity game2 = Robolectric.buildActivity(Activity.class).setup().get();
        ZtAPI.getInstance().ztInitSDK(game2, new ZtConnectSDK.ZtSDKCallBack() {
            public void onLoginResult(ZTToken tokenInfo) {
            }

            public void onLogoutResult(int code) {
            }

            public void onInitResult(int result) {
            }

            public void onExit() {
                exited[0] = true;
            }
        });
        ZtAPI.getInstance().ztExit(game2);
        // The positive button of the same question must reach onExit on the test's callback.
        game.dialog("确定要退出游戏吗").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.waitUntil(() -> exited[0]);
    }

    @Test
    public void lifecycleIsForwardedWithAnalyticsOn() throws Exception {
        game = H5Game.launched();
        game.backend.register("alice", "pw1");
        game.loginAs("alice", "pw1");
        // The analytics log lines for login, pause and resume must show up; pause().resume()
        // drives the activity through both lifecycle steps.
        assertTrue(H5Game.logged("applog", "login account_login true"));
        game.controller.pause().resume();
        assertTrue(H5Game.logged("applog", "pause aid=2001"));
        assertTrue(H5Game.logged("applog", "resume aid=2001"));
    }
}
